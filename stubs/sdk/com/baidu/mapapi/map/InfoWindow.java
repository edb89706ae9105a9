package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

// Stand-in for the Baidu map SDK's InfoWindow: a view or icon shown above a point, with an optional click listener.
// Nothing is drawn or clicked here; the window keeps its view only.
public class InfoWindow {
    final View view;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }

    public InfoWindow(BitmapDescriptor icon, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.view = null;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
