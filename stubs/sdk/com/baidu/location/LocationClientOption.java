package com.baidu.location;

// Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient locates (only the scan span matters here).
public class LocationClientOption {
    int scanSpan;

    public void setCoorType(String coorType) { }

    public void setLocationMode(LocationMode mode) { }

    public void setIsNeedAddress(boolean needAddress) { }

    public void setProdName(String prodName) { }

    public void setOpenGps(boolean openGps) { }

    /** Milliseconds between fixes; 0 gives one fix per start(). */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public enum LocationMode {
        Hight_Accuracy
    }
}
