package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK's MyLocationData: the user's position shown on the map (nothing is drawn here,
// so the builder keeps none of it).
public class MyLocationData {
    private MyLocationData() {
    }

    public static class Builder {
        public Builder latitude(double v) { return this; }

        public Builder longitude(double v) { return this; }

        public Builder speed(float v) { return this; }

        public Builder direction(float v) { return this; }

        public Builder accuracy(float v) { return this; }

        public Builder satellitesNum(int v) { return this; }

        public MyLocationData build() { return new MyLocationData(); }
    }
}
