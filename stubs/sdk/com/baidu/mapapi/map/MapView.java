package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

// Stand-in for the Baidu map SDK's MapView (not served): a plain frame whose one child is a blank ground
// (no tiles are drawn); it holds one BaiduMap, which keeps the overlays and the map status.
public class MapView extends FrameLayout {
    private final BaiduMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View ground = new View(context);
        ground.setBackgroundColor(0xFFE9E5DC);
        addView(ground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No scale or zoom control is drawn here, so they take no room. */
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public int getScaleControlViewHeight() {
        return 0;
    }

    public int getScaleControlViewWidth() {
        return 0;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        map.onLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        map.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
