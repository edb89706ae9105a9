package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK's MyLocationData: the user's position shown on the map.
public class MyLocationData {
    public final double latitude, longitude;
    public final float speed, direction, accuracy;
    public final int satellitesNum;

    private MyLocationData(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
        speed = b.speed;
        direction = b.direction;
        accuracy = b.accuracy;
        satellitesNum = b.satellitesNum;
    }

    public static class Builder {
        private double latitude, longitude;
        private float speed, direction, accuracy;
        private int satellitesNum;

        public Builder latitude(double v) { latitude = v; return this; }

        public Builder longitude(double v) { longitude = v; return this; }

        public Builder speed(float v) { speed = v; return this; }

        public Builder direction(float v) { direction = v; return this; }

        public Builder accuracy(float v) { accuracy = v; return this; }

        public Builder satellitesNum(int v) { satellitesNum = v; return this; }

        public MyLocationData build() { return new MyLocationData(this); }
    }
}
