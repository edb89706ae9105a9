/*
 * Snapshot of a Baidu MapStatus that exposes its centre and zoom while keeping the original status
 * for conversion back.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.map.MapStatus;

public class RrkdCameraPosition {
    MapStatus cameraPosition;
    /**
     * 目的地址的地理位置,包括经纬度
     */
    public final RrkdLatLng target;
    /**
     * 地图的当前缩放级别
     */
    public final float zoom;

    public RrkdCameraPosition(MapStatus cameraPosition) {
        this.cameraPosition = cameraPosition;
        // The target is null when the status has no centre, because decodeRrkdLatLng catches the
        // failure.
        target = RrkdLatLngFactory.decodeRrkdLatLng(cameraPosition.target);
        zoom = cameraPosition.zoom;
    }
}
