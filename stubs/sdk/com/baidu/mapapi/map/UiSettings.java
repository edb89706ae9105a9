package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK's UiSettings: the map's gesture and compass switches (kept; the scroll switch lets a drag move the map).
public class UiSettings {
    private boolean allGestures = true, compass, scrollGestures = true, zoomGestures = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = scrollGestures = zoomGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) { compass = enabled; }

    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }

    public boolean isScrollGesturesEnabled() { return scrollGestures; }

    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
}
