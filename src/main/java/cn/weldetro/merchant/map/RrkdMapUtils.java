/*
 * Builds marker options for the map wrapper and offers two coordinate helpers. Icons come from a
 * drawable resource, an existing ImageView, or a view inflated from layout_map_marker that shows
 * an icon above an optional title bar. The instance method keeps one inflated view in mCommonView
 * and refills its icon and title on each call, while the static variants inflate a new view every
 * time. Each builder sets position, icon, non-draggable and z-index, and adds the title only when
 * it is non-empty.
 */
package cn.weldetro.merchant.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.map.model.RrkdBitmapDescriptorFactory;
import cn.weldetro.merchant.map.model.RrkdLatLng;
import cn.weldetro.merchant.map.model.RrkdMarker.RrkdMarkerOptions;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * 地图操作工具类
 */
public class RrkdMapUtils {

    /**
     * Shared marker view for createOptionInTitle. It is inflated on the first call and refilled in
     * place after that, so the descriptor is made from it before any later call changes it.
     */
    private View mCommonView;

    /**
     * 使用复用的自定义view生成marker,标题不为空时显示标题
     */
    public RrkdMarkerOptions createOptionInTitle(Context context, RrkdLatLng latLng, int icon, CharSequence title, Integer index) {
        // Passing the cached view lets createMarkerView skip inflation after the first call. The
        // result is stored back, which fills the cache when it was null.
        mCommonView = createMarkerView(context, mCommonView, icon, title);
        RrkdMarkerOptions options = new RrkdMarkerOptions()
                .position(latLng)
                .icon(RrkdBitmapDescriptorFactory
                        .fromView(mCommonView)).draggable(false).zIndex(index);
        // A null or empty title leaves the options' title null, which matches the hidden title bar
        // in the view.
        if (!TextUtils.isEmpty(title)) {
            options.title(title);
        }
        return options;
    }

    /**
     * Uses the drawable resource itself as the icon, so no title bar is drawn; the title only goes
     * into the options.
     */
    public static RrkdMarkerOptions createMarkerOption(Context context, RrkdLatLng latLng, int icon, String title, Integer index) {
        RrkdMarkerOptions options = new RrkdMarkerOptions()
                .position(latLng)
                .icon(RrkdBitmapDescriptorFactory
                        .fromResource(icon)).draggable(false).zIndex(index);
        if (!TextUtils.isEmpty(title)) {
            options.title(title);
        }
        return options;
    }

    /**
     * The supplied ImageView is turned into the icon through fromView.
     */
    public static RrkdMarkerOptions createMarkerOption(Context context, RrkdLatLng latLng, ImageView img, String title, Integer index) {
        RrkdMarkerOptions options = new RrkdMarkerOptions()
                .position(latLng)
                .icon(RrkdBitmapDescriptorFactory
                        .fromView(img)).draggable(false).zIndex(index);
        if (!TextUtils.isEmpty(title)) {
            options.title(title);
        }
        return options;
    }

    /**
     * Works like createOptionInTitle but inflates a fresh view on every call, so options built in
     * a loop never share a view.
     */
    public static RrkdMarkerOptions createMarkerOptionInTitle(Context context, RrkdLatLng latLng, int icon, CharSequence title, Integer index) {
        View markerView = createMarkerView(context, icon, title);
        RrkdMarkerOptions options = new RrkdMarkerOptions()
                .position(latLng)
                .icon(RrkdBitmapDescriptorFactory
                        .fromView(markerView)).draggable(false).zIndex(index);
        if (!TextUtils.isEmpty(title)) {
            options.title(title);
        }
        return options;
    }

    public static View createMarkerView(Context context, int icon, CharSequence title) {
        return createMarkerView(context, null, icon, title);
    }

    /**
     * Inflates layout_map_marker with no parent only when view is null. A non-empty title is
     * written and its row made VISIBLE; null or "" sets the row GONE, so a reused view does not
     * keep showing an earlier title.
     */
    private static View createMarkerView(Context context, View view, int icon, CharSequence title) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_map_marker, null);
        }
        View layout_title = view.findViewById(R.id.layout_title);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setImageResource(icon);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            layout_title.setVisibility(View.VISIBLE);
        } else {
            layout_title.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 计算两点距离
     */
    public static double getDistance(RrkdLatLng p1LL, RrkdLatLng p2LL) {
        // Converts both points to the SDK LatLng type and lets DistanceUtil measure between them.
        // A null point throws NullPointerException when its fields are read.
        return DistanceUtil.getDistance(new LatLng(p1LL.latitude, p1LL.longitude), new LatLng(p2LL.latitude, p2LL.longitude));
    }

    /**
     * Two coordinates count as the same when both latitude and longitude differ by at most
     * 0.000001. For example, 30.1234567 against 30.1234570 differs by 0.0000003 and passes, while
     * a difference of 0.000002 on either axis returns false.
     */
    public static boolean isLatlngSame(double ilat, double ilng, double olat, double olng) {
        if (Math.abs(ilat - olat) > 0.000001 || Math.abs(ilng - olng) > 0.000001) {
            return false;
        }
        return true;
    }
}
