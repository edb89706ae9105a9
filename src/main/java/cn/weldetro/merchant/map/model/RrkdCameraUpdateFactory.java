/*
 * Produces RrkdCameraUpdate wrappers around Baidu MapStatusUpdate objects for zooming, scrolling,
 * recentring and fitting bounds. changeLatLng builds the same update as newLatLng but also flags
 * it and keeps the target point, so a consumer can tell a recentre request apart and read its
 * coordinate. decodeRrkdCameraUpdate unwraps the SDK update for the map to apply. The file also
 * holds a plain integer screen-point pair.
 */
package cn.weldetro.merchant.map.model;

import android.graphics.Point;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

public class RrkdCameraUpdateFactory {

    /**
     * 放大地图
     */
    public static RrkdCameraUpdate zoomIn() {
        return new RrkdCameraUpdate(MapStatusUpdateFactory.zoomIn());
    }

    /**
     * 缩小地图
     */
    public static RrkdCameraUpdate zoomOut() {
        return new RrkdCameraUpdate(MapStatusUpdateFactory.zoomOut());
    }

    /**
     * 按屏幕单位移动地图
     *
     * @param xPixel 横向移动的屏幕像素单位
     * @param yPixel 纵向移动的屏幕像素单位
     */
    public static RrkdCameraUpdate scrollBy(int xPixel, int yPixel) {
        return new RrkdCameraUpdate(MapStatusUpdateFactory.scrollBy(xPixel, yPixel));
    }

    /**
     * 设置地图缩放级别
     *
     * @param zoom 地图缩放级别
     */
    public static RrkdCameraUpdate zoomTo(float zoom) {
        return new RrkdCameraUpdate(MapStatusUpdateFactory.zoomTo(zoom));
    }

    /**
     * 缩放地图级别
     *
     * @param amount 缩放的级别
     */
    public static RrkdCameraUpdate zoomBy(float amount) {
        return new RrkdCameraUpdate(MapStatusUpdateFactory.zoomBy(amount));
    }

    /**
     * 缩放地图级别
     *
     * @param amount 缩放的级别
     * @param focus  地图缩放中心点
     */
    public static RrkdCameraUpdate zoomBy(float amount, Point focus) {
        return new RrkdCameraUpdate(MapStatusUpdateFactory.zoomBy(amount, focus));
    }

    /**
     * 将地图中心点平移到指定的经纬度
     *
     * @param rrkdLatLng 新的经纬度
     */
    public static RrkdCameraUpdate newLatLng(RrkdLatLng rrkdLatLng) {
        // A null point throws NullPointerException inside decodeLatLng before any update is built.
        return new RrkdCameraUpdate(MapStatusUpdateFactory.newLatLng(RrkdLatLngFactory.decodeLatLng(rrkdLatLng)));
    }

    /**
     * 将地图中心点平移到指定的经纬度并设置地图缩放级别
     *
     * @param rrkdLatLng 新的经纬度
     * @param zoom       地图缩放级别
     */
    public static RrkdCameraUpdate newLatLngZoom(RrkdLatLng rrkdLatLng, float zoom) {
        return new RrkdCameraUpdate(MapStatusUpdateFactory.newLatLngZoom(RrkdLatLngFactory.decodeLatLng(rrkdLatLng), zoom));
    }

    /**
     * 将地图显示到指定的经纬度范围
     *
     * @param rrkdLatLngBounds 经纬度范围
     * @param width            地图可视区域的宽度
     * @param height           地图可视区域的高度
     */
    public static RrkdCameraUpdate newLatLngBounds(RrkdLatLngBounds rrkdLatLngBounds, int width, int height) {
        // Passes the bounds' SDK box as it is now. A later including call replaces that field with
        // a new box, so it does not affect this update.
        return new RrkdCameraUpdate(MapStatusUpdateFactory.newLatLngBounds(rrkdLatLngBounds.latLngBounds, width, height));
    }

    /**
     * 改变坐标
     */
    public static RrkdCameraUpdate changeLatLng(RrkdLatLng rrkdLatLng) {
        // Same SDK update as newLatLng. The two extra fields let a consumer check isChangeLatLng
        // and read rrkdLatLng without unwrapping.
        RrkdCameraUpdate cameraUpdate = new RrkdCameraUpdate(MapStatusUpdateFactory.newLatLng(RrkdLatLngFactory.decodeLatLng(rrkdLatLng)));
        cameraUpdate.isChangeLatLng = true;
        cameraUpdate.rrkdLatLng = rrkdLatLng;
        return cameraUpdate;
    }

    public static MapStatusUpdate decodeRrkdCameraUpdate(RrkdCameraUpdate rrkdCameraUpdate) {
        return rrkdCameraUpdate.cameraUpdate;
    }


    /**
     * Holds the SDK update plus the two changeLatLng fields. For every other factory method,
     * isChangeLatLng stays false and rrkdLatLng stays null.
     */
    public static class RrkdCameraUpdate {
        private MapStatusUpdate cameraUpdate;
        public boolean isChangeLatLng = false;
        public RrkdLatLng rrkdLatLng;

        RrkdCameraUpdate() {

        }

        RrkdCameraUpdate(MapStatusUpdate cameraUpdate) {
            this.cameraUpdate = cameraUpdate;
        }

    }

    /**
     * Mutable pair of integers; the no-argument constructor leaves both x and y at 0.
     */
    public static class RrkdIPoint {
        public int x;
        public int y;

        public RrkdIPoint() {
        }

        public RrkdIPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
