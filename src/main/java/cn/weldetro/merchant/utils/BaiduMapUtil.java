/*
 * Draws Baidu map markers whose look comes from an inflated layout of an icon plus an optional
 * title, and can move the camera to them. The three draw methods share one path: check the map and
 * coordinates, optionally clear existing overlays, build MarkerOptions through createMarkerOption
 * and createMarkerView, add the overlay, then attach a Bundle of extra info to the returned
 * Marker. drawMarkerCenter centres on one point at zoom 16, while drawMarkers can fit the view to
 * all valid points. BiaduMapMarker carries the position, icon resource, title, tag and remark that
 * each marker is drawn from.
 */
package cn.weldetro.merchant.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldetro.merchant.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 地图加标注
 *
 */
public class BaiduMapUtil {

    /**
     * @param context
     * @param baiduMap
     * @param mapMarker
     * @param isClear   是否清楚原有标注
     */
    public static void drawMarkerCenter(Context context, BaiduMap baiduMap, BiaduMapMarker mapMarker, boolean isClear) {

        // A null map ends the call silently; mapMarker itself is not checked, so it and its LatLng
        // must be non-null.
        if (null == baiduMap) {
            return;
        }

        if (!isLatLngValid(mapMarker.getLatLng())) {
            return;
        }

        // Clearing happens only after the coordinate check passes, so an invalid point leaves the
        // existing markers on the map.
        if (isClear)
            baiduMap.clear();

        // 添加地标
        Marker marker = (Marker) baiduMap.addOverlay(createMarkerOption(context, mapMarker.getLatLng(), mapMarker.getIcon(), mapMarker.getTitle()));
        // The marker's tag is stored under "index" in the marker's extra info, where code holding
        // the Marker can read it back through getExtraInfo.
        Bundle mbundle = new Bundle();
        mbundle.putInt("index", mapMarker.getTag());
        marker.setExtraInfo(mbundle);

        // Centres the camera on the marker at a fixed zoom of 16 and animates there rather than
        // jumping.
        MapStatus ms = new MapStatus.Builder().target(mapMarker.getLatLng()).zoom(16f).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    /**
     * @param context
     * @param baiduMap
     * @param mapMarker
     * @param isClear   是否清楚原有标注
     */
    public static void drawMarker(Context context, BaiduMap baiduMap, BiaduMapMarker mapMarker, boolean isClear) {

        if (null == baiduMap) {
            return;
        }

        if (!isLatLngValid(mapMarker.getLatLng())) {
            return;
        }

        if (isClear)
            baiduMap.clear();

        // 添加地标
        Marker marker = (Marker) baiduMap.addOverlay(createMarkerOption(context, mapMarker.getLatLng(), mapMarker.getIcon(), mapMarker.getTitle()));
        Bundle mbundle = new Bundle();
        // Attaches an empty Bundle, so markers from this method carry no "index" or "remark", and
        // the camera is left where it is.
        marker.setExtraInfo(mbundle);
    }

    public static void drawMarkers(Context context, BaiduMap baiduMap,
                                   List<BiaduMapMarker> mapMarkers, boolean isClear) {

        if (null == baiduMap) {
            return;
        }

        // Clearing runs before the empty-list check, so passing true with a null or empty list
        // just wipes the map.
        if (isClear)
            baiduMap.clear();

        if (null == mapMarkers || mapMarkers.size() <= 0)
            return;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        BiaduMapMarker mapMarker = null;
        LatLng point = null;
        Marker marker = null;
        int size = mapMarkers.size();
        for (int i = 0; i < size; i++) {
            mapMarker = mapMarkers.get(i);
            point = mapMarker.getLatLng();
            // Points failing isLatLngValid are skipped entirely: no marker is added and they do
            // not widen the bounds.
            if (!isLatLngValid(point))
                continue;

            marker = (Marker) baiduMap.addOverlay(createMarkerOption(context, point,
                    mapMarker.getIcon(), mapMarker.getTitle()));
            Bundle mbundle = new Bundle();
            mbundle.putInt("index", mapMarker.getTag());
            // Unlike drawMarkerCenter, the bundle here also carries the remark, which is null for
            // markers built with the three- or four-argument constructor.
            mbundle.putString("remark", mapMarker.getRemark());
            marker.setExtraInfo(mbundle);
            builder.include(point);
        }
        // 将视野移动到包含所有标注的范围
        if (null != baiduMap && baiduMap.isMyLocationEnabled()) {
            LatLngBounds bounds = builder.build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }

    }


    public static MarkerOptions createMarkerOption(Context context, LatLng latLng, int iconResId, String title) {
        View view = createMarkerView(context, iconResId, title);

        return new MarkerOptions().position(latLng).
                icon(BitmapDescriptorFactory.fromView(view)).visible(true).draggable(false);
    }

    public static View createMarkerView(Context context, int iconResId, String title) {
        // Inflated with no parent, so each call builds a fresh view and markers never share view
        // state.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_map_marker, null);
        View layout_title = view.findViewById(R.id.layout_title);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setImageResource(iconResId);
        // 设置标题
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            // Exactly the title "超时啦!" is drawn in orange and any other title in dark gray; a null
            // or empty title hides the whole title area.
            if (title.equals("超时啦!")) {
                tv_title.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                tv_title.setTextColor(context.getResources().getColor(R.color.gray_414141));
            }
            layout_title.setVisibility(View.VISIBLE);
        } else {
            layout_title.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 计算两个点之间的直线距离
     *
     * @param start
     * @param end
     * @return 直线距离（半径-米）
     */
    public static double calculateLineDistance(LatLng start, LatLng end) {
        return DistanceUtil.getDistance(start, end);
    }

    public static LatLng parserLatLng(String lat, String lng) {
        LatLng point = null;
        // Text that is not a number, or a null string, returns null.
        try {//定位成功时 这两个数会有值。
            double plat = Double.valueOf(lat);
            double plng = Double.valueOf(lng);

            // The LatLng is built only after both strings parse, so for ("30.5", "abc") the result
            // is null even though the latitude was valid.
            point = new LatLng(plat, plng);
        } catch (NumberFormatException | NullPointerException ne){
            ne.printStackTrace();
        }
        return point;
    }

    public static boolean isLatLngValid(LatLng latLng) {
        // Only strictly positive latitude and longitude pass, so (0, 0) and any point with a
        // negative coordinate are rejected. The argument is dereferenced, so a null from
        // parserLatLng must be filtered out before calling.
        return latLng.latitude > 0 && latLng.longitude > 0;
    }

    public static MapStatus getDefaultMapStatus() {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Only a zoom level of 19 is set; the builder gets no target point.
        builder.zoom(19f);
        return builder.build();
    }

    /**
     * 地图标注的数据模型
     */
    public static class BiaduMapMarker implements Serializable {

        private LatLng latLng;

        /**
         * Drawable resource id that createMarkerView passes to setImageResource.
         */
        private int icon;

        private String title;

        /**
         * Written into the marker Bundle as "index" by drawMarkerCenter and drawMarkers.
         */
        private int tag;

        private String remark;

        /**
         * The shorter constructors leave tag at 0 and remark at null, so 0 is what gets stored
         * under "index" for such markers.
         */
        public BiaduMapMarker(LatLng latLng, int icon, String title) {
            this.latLng = latLng;
            this.icon = icon;
            this.title = title;
        }

        public BiaduMapMarker(LatLng latLng, int icon, String title, int tag) {
            this.latLng = latLng;
            this.icon = icon;
            this.title = title;
            this.tag = tag;
        }

        public BiaduMapMarker(LatLng latLng, int icon, String title, int tag, String remark) {
            this.latLng = latLng;
            this.icon = icon;
            this.title = title;
            this.tag = tag;
            this.remark = remark;
        }


        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

    }

}
