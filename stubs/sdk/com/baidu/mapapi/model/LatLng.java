package com.baidu.mapapi.model;

// Stand-in for the Baidu map SDK's LatLng (not served by any registry): a BD-09 point, latitude and longitude in degrees.
public class LatLng implements java.io.Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
