/*
 * Wraps a Baidu Polyline that is already on the map, converting points between RrkdLatLng and SDK
 * LatLng and passing every other getter and setter straight through. Each change is applied to the
 * live polyline as soon as it is made.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RrkdPolyline {
    private Polyline polyline;

    RrkdPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    /**
     * 从地图上移除当前覆盖物
     */
    public void remove() {
        polyline.remove();
    }

    /**
     * Copies each point into a new SDK LatLng, then hands the whole list to the polyline in one
     * call.
     */
    public void setPoints(List<RrkdLatLng> points) {
        List<LatLng> latLngs = new ArrayList<>();
        for (RrkdLatLng latLng : points) {
            latLngs.add(new LatLng(latLng.latitude, latLng.longitude));
        }
        polyline.setPoints(latLngs);
    }

    /**
     * Builds a new list on every call, so editing the returned list does nothing to the line until
     * it is passed back to setPoints.
     */
    public List<RrkdLatLng> getPoints() {
        List<RrkdLatLng> rrkdLatLngs = new ArrayList<>();
        List<LatLng> latLngList = polyline.getPoints();
        for (LatLng latLng : latLngList) {
            rrkdLatLngs.add(new RrkdLatLng(latLng.latitude, latLng.longitude));
        }
        return rrkdLatLngs;
    }

    /**
     * 设置是否是虚线。参数为true,则显示为虚线,参数为false,则显示为直线。
     */
    public void setDottedLine(boolean dottedLine) {
        polyline.setDottedLine(dottedLine);
    }

    public boolean isDottedLine() {
        return polyline.isDottedLine();
    }

    /**
     * The Integer is unboxed before the SDK call, so passing null throws a NullPointerException.
     */
    public void setWidth(Integer aWidth) {
        polyline.setWidth(aWidth);
    }

    /**
     * 获取线宽度
     */
    public Integer getWidth() {
        return polyline.getWidth();
    }

    /**
     * 设置当前折线的颜色
     */
    public void setColor(int aColor) {
        polyline.setColor(aColor);
    }

    /**
     * 获取颜色
     */
    public int getColor() {
        return polyline.getColor();
    }

    /**
     * 设置当前对象的zindex
     */
    public void setZIndex(Integer aZIndex) {
        polyline.setZIndex(aZIndex);
    }

    /**
     * 获取zindex
     */
    public Integer getZIndex() {
        return polyline.getZIndex();
    }

    /**
     * 设置当前对象的可见性
     */
    public void setVisible(boolean visible) {
        polyline.setVisible(visible);
    }

    /**
     * 获取折线是否可见
     */
    public boolean isVisible() {
        return polyline.isVisible();
    }
}
