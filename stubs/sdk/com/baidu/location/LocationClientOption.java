package com.baidu.location;

// Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient locates (only the scan span matters here).
public class LocationClientOption {
    String coorType;
    LocationMode mode;
    boolean needAddress, openGps;
    String prodName;
    int scanSpan;

    public void setCoorType(String coorType) { this.coorType = coorType; }

    public void setLocationMode(LocationMode mode) { this.mode = mode; }

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }

    public void setProdName(String prodName) { this.prodName = prodName; }

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    /** Milliseconds between fixes; 0 gives one fix per start(). */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public enum LocationMode {
        Hight_Accuracy
    }
}
