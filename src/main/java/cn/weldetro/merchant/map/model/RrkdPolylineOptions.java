/*
 * Builder for polyline settings that wraps a Baidu PolylineOptions and keeps it in two fields:
 * mOverlayOptions in the parent and polylineOptions here. Both point to the same object, so the
 * overlay factory and the polyline factory hand out one shared builder. Setters write straight
 * through to the SDK builder and return this for chaining. Points are converted to SDK LatLng when
 * added, and getPoints converts them back into a cached list.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RrkdPolylineOptions extends RrkdOverlayOptions {
    /**
     * Set by the add methods and never cleared; until then getPoints returns the empty cache
     * without reading the SDK builder.
     */
    private boolean isLatLngChange = false;
    /**
     * One list object reused by every getPoints call and refilled in place.
     */
    private List<RrkdLatLng> rrkdLatLngs = new ArrayList<>();
    PolylineOptions polylineOptions;
    /**
     * Passes the same builder to the parent, so RrkdOverlayFactory.decodeOverlayOptions and
     * RrkdPolylineOptionsFactory.decodePolylineOptions return the same object.
     */
    RrkdPolylineOptions(PolylineOptions polylineOptions){
        super(polylineOptions);
        this.polylineOptions = polylineOptions;
    }

    public RrkdPolylineOptions(){
        this(new PolylineOptions());
    }

    /**
     * 设置折线的宽度
     */
    public RrkdPolylineOptions setWith(int with){
        polylineOptions.width(with);
        return this;
    }

    /**
     * 设置折线的颜色
     */
    public PolylineOptions setColor(int color){
        polylineOptions.color(color);
        return polylineOptions;
    }

    /**
     * 自定义线条纹理
     */
    public RrkdPolylineOptions setCustomTexture(RrkdBitmapDescriptor bitmapDescriptor){
        polylineOptions.customTexture(RrkdBitmapDescriptorFactory.decodeBitmapDescriptor(bitmapDescriptor));
        return this;
    }

    public RrkdBitmapDescriptor getCustomTexture(){
        // Wraps the SDK texture in a new RrkdBitmapDescriptor on each call.
        return new RrkdBitmapDescriptor(polylineOptions.getCustomTexture());
    }

    /**
     * 自定义分段纹路列表
     */
    public RrkdPolylineOptions setCustomTextureList(List<RrkdBitmapDescriptor> rrkdBitmapDescriptors){
        polylineOptions.customTextureList(RrkdBitmapDescriptorFactory.decodeBitmapDescriptors(rrkdBitmapDescriptors));
        return this;
    }

    public List<RrkdBitmapDescriptor> getCustomTextureList(){
        return RrkdBitmapDescriptorFactory.decodeRrkdBitmapDescriptors(polylineOptions.getCustomTextureList());
    }

    /**
     * 设置分段颜色索引纹路列表
     */
    public RrkdPolylineOptions setCustomTextureIndex(List<Integer> customTextureIndex){
        polylineOptions.textureIndex(customTextureIndex);
        return this;
    }

    public List<Integer> getCustomTextureIndex(){
        return polylineOptions.getTextureIndexs();
    }

    /**
     * 添加折线分段的顶点坐标(2个或2个以上)
     */
    public RrkdPolylineOptions add(RrkdLatLng... points){
        isLatLngChange = true;
        polylineOptions.points(RrkdLatLngFactory.decodeLatLngs(Arrays.asList(points)));
        return this;
    }

    /**
     * Takes SDK LatLng values as they are, with no conversion, and sets the same flag as the other
     * add.
     */
    public RrkdPolylineOptions add(List<LatLng> list){
        isLatLngChange = true;
        polylineOptions.points(list);
        return this;
    }

    /**
     * 添加折线分段的顶点坐标(2个或2个以上)
     */
    public RrkdPolylineOptions addAll(Iterable<RrkdLatLng> points){
        List<RrkdLatLng> list = new ArrayList<>();
        for(RrkdLatLng point: points ){
            list.add(point);
        }
        return add(list.toArray(new RrkdLatLng[0]));
    }

    /**
     * 设置折线分段的宽度
     */
    public RrkdPolylineOptions width(int with){
        polylineOptions.width(with);
        return this;
    }

    /**
     * 设置折线分段的颜色
     */
    public RrkdPolylineOptions color(int color){
        polylineOptions.color(color);
        return this;
    }

    /**
     * 设置折线分段的绘制中心点对应的zIndex
     */
    public RrkdPolylineOptions zIndex(int zIndex){
        polylineOptions.zIndex(zIndex);
        return this;
    }

    /**
     * 设置折线分段的可见性
     */
    public RrkdPolylineOptions visible(boolean visible){
        polylineOptions.visible(visible);
        return this;
    }

    /**
     * 设置是否为虚线
     */
    public RrkdPolylineOptions setDottedLine(boolean dottedLine){
        polylineOptions.dottedLine(dottedLine);
        return this;
    }

    /**
     * 获取是否为虚线
     */
    public boolean isDottedLine(){
        return polylineOptions.isDottedLine();
    }

    /**
     * 获取折线分段的顶点坐标列表
     */
    public List<RrkdLatLng> getPoints() {
        if (isLatLngChange) {
            rrkdLatLngs.clear();
            List<LatLng> latLngList = polylineOptions.getPoints();
            for (LatLng latLng : latLngList) {
                rrkdLatLngs.add(new RrkdLatLng(latLng.latitude, latLng.longitude));
            }
        }
        return rrkdLatLngs;
    }

    /**
     * 获取折线的宽度
     */
    public float getWidth(){
        return polylineOptions.getWidth();
    }

    /**
     * 获取折线的颜色
     */
    public int getColor(){
        return polylineOptions.getColor();
    }

    /**
     * 获取折线的绘制中心点对应的zIndex
     */
    public float getZIndex(){
        return polylineOptions.getZIndex();
    }

    /**
     * 获取折线的可见性
     */
    public boolean isVisible(){
        return polylineOptions.isVisible();
    }

    /**
     * True only when the SDK builder holds at least two points; a null list or a single point
     * gives false.
     */
    public boolean isCanPolyline(){
        List<LatLng> latLngList = polylineOptions.getPoints();
        if (latLngList == null || latLngList.size() < 2) {
            return false;
        }
        return true;
    }
}
