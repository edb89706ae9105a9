package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

// Stand-in for the Baidu map SDK's InfoWindow: a view or icon shown above a point, with an optional click listener.
public class InfoWindow {
    final View view;
    final BitmapDescriptor icon;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this(view, null, position, yOffset, null);
    }

    public InfoWindow(BitmapDescriptor icon, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this(null, icon, position, yOffset, listener);
    }

    private InfoWindow(View view, BitmapDescriptor icon, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.view = view;
        this.icon = icon;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
