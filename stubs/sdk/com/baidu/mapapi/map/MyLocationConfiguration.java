package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the user's position is shown (nothing is drawn
// here, so it is not kept).
public class MyLocationConfiguration {
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }

    public enum LocationMode {
        NORMAL
    }
}
