package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map status, made by MapStatusUpdateFactory.
public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current, int width, int height);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
