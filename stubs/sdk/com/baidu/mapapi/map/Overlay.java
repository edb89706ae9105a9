package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap, which keeps it until removed or cleared.
public abstract class Overlay {
    BaiduMap map;
    int zIndex;
    boolean visible = true;

    public void remove() {
        if (map != null) map.overlays.remove(this);
        map = null;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
