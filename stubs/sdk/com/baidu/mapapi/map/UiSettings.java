package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK's UiSettings: the map's gesture and compass switches (only the scroll switch is
// kept: it lets a drag move the map; no zoom gesture or compass exists here).
public class UiSettings {
    private boolean scrollGestures = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) { }

    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }

    public boolean isScrollGesturesEnabled() { return scrollGestures; }

    public void setZoomGesturesEnabled(boolean enabled) { }
}
