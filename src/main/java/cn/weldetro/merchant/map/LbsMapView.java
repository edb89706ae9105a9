/*
 * Wraps the Baidu MapView so callers can freeze the map: setLocked turns every gesture off through
 * the map's UI settings, and unlocking turns them all back on.
 */
package cn.weldetro.merchant.map;

import android.content.Context;

/**
 * 应用 MapView 内部使用的百度地图控件，可锁定手势
 */
public class LbsMapView extends com.baidu.mapapi.map.MapView {

    public LbsMapView(Context context) {
        super(context);
    }

    /**
     * 锁定时地图不响应任何手势
     */
    public void setLocked(boolean isLocked) {
        getMap().getUiSettings().setAllGesturesEnabled(!isLocked);
    }
}
