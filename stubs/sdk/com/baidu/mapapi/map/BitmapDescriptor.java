package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon for overlays. Nothing is drawn here, so it holds no pixels.
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
