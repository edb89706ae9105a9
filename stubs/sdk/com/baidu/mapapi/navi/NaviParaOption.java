package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

// Stand-in for the Baidu map SDK's NaviParaOption: start and end (point or name) of a navigation. BaiduMapNavigation
// opens nothing here, so they are not kept.
public class NaviParaOption {
    public NaviParaOption startPoint(LatLng p) { return this; }

    public NaviParaOption endPoint(LatLng p) { return this; }

    public NaviParaOption startName(String name) { return this; }

    public NaviParaOption endName(String name) { return this; }
}
