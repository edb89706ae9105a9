package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK's MapPoi: a point of interest clicked on the map (no POIs are drawn here).
public class MapPoi {
}
