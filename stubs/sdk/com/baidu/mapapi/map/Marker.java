package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

// Stand-in for the Baidu map SDK's Marker: a point overlay with icon(s), title and extra data.
public class Marker extends Overlay {
    private LatLng position;
    private ArrayList<BitmapDescriptor> icons;
    private String title;
    private Bundle extraInfo;
    private int period;

    Marker(MarkerOptions o) {
        position = o.position;
        title = o.title;
        zIndex = o.zIndex;
        visible = o.visible;
        if (o.icon != null) {
            icons = new ArrayList<>();
            icons.add(o.icon);
        }
    }

    public void setPosition(LatLng position) { this.position = position; }

    public LatLng getPosition() { return position; }

    public void setTitle(String title) { this.title = title; }

    public String getTitle() { return title; }

    public void setIcons(ArrayList<BitmapDescriptor> icons) { this.icons = icons; }

    public ArrayList<BitmapDescriptor> getIcons() { return icons; }

    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }

    public Bundle getExtraInfo() { return extraInfo; }

    /**
     * Only stored: nothing is drawn, so several icons never cycle, unlike the Baidu SDK, where the
     * period sets how often the icon frames change.
     */
    public void setPeriod(int period) { this.period = period; }

    public int getPeriod() { return period; }
}
