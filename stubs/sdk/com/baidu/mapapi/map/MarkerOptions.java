package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

// Stand-in for the Baidu map SDK's MarkerOptions: what a Marker is made from.
public class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    int zIndex;
    boolean visible = true;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public MarkerOptions title(String title) { this.title = title; return this; }

    public MarkerOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }

    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }

    /** Nothing is drawn or dragged here, so these are not kept. */
    public MarkerOptions draggable(boolean draggable) { return this; }

    public MarkerOptions flat(boolean flat) { return this; }

    public MarkerOptions perspective(boolean perspective) { return this; }

    public MarkerOptions anchor(float x, float y) { return this; }

    @Override
    Overlay create() {
        return new Marker(this);
    }
}
