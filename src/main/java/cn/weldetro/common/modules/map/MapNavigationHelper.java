/*
 * Launches external map apps for route planning or navigation, either through the Baidu SDK or
 * through hand-built URIs sent as Android intents. Each start method first checks that its target
 * app is installed, then checks which start and destination parts are present, then builds a
 * NaviParaOption or a URI. URIs are built either by appending query parts or by filling
 * placeholder tokens from the nested constant interfaces. Intents are started only when
 * CommonUtil.isIntentAvailable accepts them, and most failure paths show a long Toast and return.
 * The only shared state is the lazily created singleton.
 */
package cn.weldetro.common.modules.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.weldetro.common.util.CommonUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;

import java.net.URISyntaxException;

public class MapNavigationHelper {
    /**
     * Set on the first getInstance call and kept afterwards; the helper holds nothing else, so
     * every result depends only on the method arguments.
     */
    private static MapNavigationHelper instance;

    private MapNavigationHelper() {

    }

    public static MapNavigationHelper getInstance() {
        if (instance == null) {
            instance = new MapNavigationHelper();
        }
        return instance;
    }

    /**
     * 判断百度地图APP是否安装
     */
    public boolean isBaiduAppInstalled(Context context) {
        // A version greater than 0 counts as installed; the two Baidu start methods treat exactly
        // 0 as not installed.
        return OpenClientUtil.getBaiduMapVersion(context) > 0;
    }

    /**
     * 判断腾讯地图APP是否安装
     */
    public boolean isTencentMapAppInstalled(Context context) {
        // startTenceRoutePlan and startTencentNavigation call this before building their URIs.
        return CommonUtil.isAppInstalled(context,
                TencentRoutePlan.PACKAGE_NAME);
    }

    /**
     * 判断高德地图APP是否安装
     */
    public boolean isAutoMapAppInstalled(Context context) {
        // Only the standard package is checked here, whereas startAutoRoutePlan also accepts
        // PACKAGE_NAME_INTEL_CUSTOM.
        return CommonUtil.isAppInstalled(context, AutoNav.PACKAGE_NAME);
    }

    /**
     * 唤起百度地图客户端-路径规划
     *
     * @param start
     * @param startAddr
     * @param end
     * @param endAddr
     */
    public void startBaiDuRoutePlan(Context context, LatLng start,
                                    String startAddr, LatLng end, String endAddr, String mode) {
        // Checks run in order: installation, then start, then destination; each failure shows a
        // toast and returns before anything is launched.
        if (OpenClientUtil.getBaiduMapVersion(context) == 0) {// 未安装百度地图APP
            Toast.makeText(context, "未安装百度地图APP,请先安装百度地图APP!", Toast.LENGTH_LONG).show();
            return;
        }
        // An endpoint is usable if it has a coordinate, a name or both; it is rejected only when
        // both are missing.
        if ((start == null && TextUtils.isEmpty(startAddr))) {
            Toast.makeText(context, "路径规划起始地为空！", Toast.LENGTH_LONG).show();
            return;
        }
        if ((end == null && TextUtils.isEmpty(endAddr))) {
            Toast.makeText(context, "路径规划目的地为空！", Toast.LENGTH_LONG).show();
            return;
        }
        // The intent: URI form lets Intent.parseUri read the #Intent; fragment appended below, so
        // the scheme and package listed there end up on the resulting intent.
        StringBuffer uriBuffer = new StringBuffer("intent://map/direction?");
        uriBuffer.append("origin=");

        // Each endpoint becomes latlng:lat,lng, name:text or both; e.g. start (39.9, 116.4) with
        // startAddr "A" gives origin=latlng:39.9,116.4|name:A, and a null start with "A" gives
        // origin=name:A.
        if (start != null) {
            uriBuffer.append("latlng:").append(start.latitude).append(",").append(start.longitude);
        }
        // The pipe is written only when a coordinate was written and a name follows, so no leading
        // or trailing pipe appears.
        if (!TextUtils.isEmpty(startAddr) && (start != null)) {
            uriBuffer.append("|");
        }
        if(!TextUtils.isEmpty(startAddr)){
            uriBuffer.append("name:").append(startAddr);
        }

        // The destination follows the same coordinate, name and pipe rules as the origin.
        uriBuffer.append("&destination=");
        if (end != null) {
            uriBuffer.append("latlng:").append(end.latitude).append(",").append(end.longitude);
        }
        if (!TextUtils.isEmpty(endAddr) && end != null ) {
            uriBuffer.append("|");
        }
        if(!TextUtils.isEmpty(endAddr)){
            uriBuffer.append("name:").append(endAddr);
        }

        // mode is appended as given (see BaiDuRoutePlan.Mode); the fragment after # carries scheme
        // and package and is closed by ;end, which parseUri needs.
        uriBuffer.append("&mode=").append(mode).append("&src=DemoApp#Intent;scheme=").append(BaiDuRoutePlan.SCHEME)
                .append(";package=").append(BaiDuRoutePlan.PACKAGE_NAME).append(";end");

        String uri = uriBuffer.toString();

        Intent intent = null;
        // A malformed URI is only logged, and both that case and a null result return silently
        // without a toast.
        try {
            intent = Intent.parseUri(uri, 0);
            if (intent == null) {
                return;
            }
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
            return;
        }
        // Starts the activity only if CommonUtil.isIntentAvailable accepts the intent; otherwise a
        // not-found toast is shown, the same pattern the other URI-based methods use.
        if(CommonUtil.isIntentAvailable(context, intent)){
            context.startActivity(intent);
        }else{
            Toast.makeText(context, "未找到请求的应用！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 唤起百度地图客户端-导航
     *
     * @param context
     * @param curLatlng    当前位置经纬度
     * @param currAddr     当前位置地址
     * @param aimLatlng    目的地址经纬度
     * @param destAddr     目的地地址
     */
    public void startBaiDuNavigation(Context context, LatLng curLatlng, String currAddr,
                                     LatLng aimLatlng, String destAddr) {

        // 检查地图应用
        if (OpenClientUtil.getBaiduMapVersion(context) == 0){//未安装百度地图APP
            Toast.makeText(context, "未安装百度地图APP,请先安装百度地图APP!",Toast.LENGTH_LONG).show();
            return;
        }
        // Unlike the route-plan methods, this passes a NaviParaOption to the Baidu SDK instead of
        // building a URI.
        NaviParaOption naviParaOption  = new NaviParaOption();
        LatLng sPoint = null;
        LatLng ePoint = null;
        // A point whose latitude or longitude is exactly 0 counts as missing; valid points are
        // copied into new LatLng objects.
        if (curLatlng != null && curLatlng.latitude != 0 && curLatlng.longitude != 0) {
            sPoint = new LatLng(curLatlng.latitude, curLatlng.longitude);
        }
        if (aimLatlng != null && aimLatlng.latitude != 0 && aimLatlng.longitude != 0) {
            ePoint = new LatLng(aimLatlng.latitude, aimLatlng.longitude);
        }


        // Coordinates are used only when both points are valid; otherwise both names must be
        // non-empty. E.g. a valid curLatlng with a null aimLatlng falls back to currAddr and
        // destAddr, ignoring the start coordinate, and an empty name ends with a toast.
        if ( (sPoint != null && ePoint != null)) {
            naviParaOption.startPoint(sPoint).endPoint(ePoint);
        } else {
            if (!TextUtils.isEmpty(currAddr) && !TextUtils.isEmpty(destAddr)) {
                naviParaOption.startName(currAddr).endName(destAddr);
            } else {
                Toast.makeText(context, "导航数据为空!", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (OpenClientUtil.getBaiduMapVersion(context) > 0){//安装了百度地图APP
           // 调起百度地图
           BaiduMapNavigation.openBaiduMapNavi(naviParaOption, context);
        }else{
            // 使用网页版百度地图导航
            BaiduMapNavigation.openWebBaiduMapNavi(naviParaOption, context);
        }
    }

    /**
     * 腾讯地图 路径规划
     *
     * @param context
     * @param startLat
     * @param startLng
     * @param startAddr
     * @param destLat
     * @param destLng
     * @param destAddr
     * @param type
     * @param coordType
     * @param policy
     */
    public void startTenceRoutePlan(Context context, double startLat,
                                    double startLng, String startAddr, double destLat, double destLng,
                                    String destAddr, String type, String coordType, String policy) {
        // Throughout this method a coordinate of 0 is treated as absent.
        if (!isTencentMapAppInstalled(context)) {
            Toast.makeText(context, "未安装腾讯地图！", Toast.LENGTH_LONG).show();
            return;
        }
        // 检查坐标参数
        if ((startLat != 0) && (startLng != 0)
                && TextUtils.isEmpty(startAddr)) {
            Toast.makeText(context, "腾讯导航起点位置信息为空！", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // destAddr is required even when destination coordinates are given.
        if (TextUtils.isEmpty(destAddr)) {
            Toast.makeText(context, "腾讯导航终点位置信息为空！", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Optional query parts are appended in a fixed order, each skipped when its text is empty
        // or either coordinate is 0; e.g. startLat 0 drops fromcoord while from is still added if
        // startAddr is set.
        StringBuffer uriBuffer = new StringBuffer("http://apis.map.qq.com/uri/v1/routeplan?");

        uriBuffer.append("type=").append(type);
        if(!TextUtils.isEmpty(startAddr)){
            uriBuffer.append("&from=").append(startAddr);// 起点地址
        }
        if((startLat != 0)&&(startLng != 0)){
            uriBuffer.append("&fromcoord=").append(startLat).append(",").append(startLng);// 起点坐标
        }
        if(!TextUtils.isEmpty(destAddr)){
            uriBuffer.append("&to=").append(destAddr);// 终点地址
        }
        if((destLat != 0)&&(destLng != 0)){
            uriBuffer.append("&tocoord=").append(destLat).append(",").append(destLng);// 终点坐标
        }
        if(!TextUtils.isEmpty(coordType)){
            uriBuffer.append("&coord_type=").append(coordType);
        }
        // policy and type are always appended; a null value becomes the text null through
        // StringBuffer.append, and values come from TencentRoutePlan.Policy and Type.
        uriBuffer.append("&policy=").append(policy)
                .append("&referer=DemoApp");

        String uri = uriBuffer.toString();

        // 通过浏览器打开腾讯地图路径规划页面
        Intent tcMapIntent = new Intent();
        tcMapIntent.setData(Uri.parse(uri));
        tcMapIntent.setAction("android.intent.action.VIEW");
        // The intent targets the package com.android.browser. Where that package cannot handle it,
        // the package is cleared so that any app able to view the page may open it.
        tcMapIntent.setPackage("com.android.browser");
        if (!CommonUtil.isIntentAvailable(context, tcMapIntent)) {
            tcMapIntent.setPackage(null);
        }
        // Checked again after the package fallback, so the toast appears only when no app at all
        // can show the page.
        if(CommonUtil.isIntentAvailable(context, tcMapIntent)){
            context.startActivity(tcMapIntent);
        }else {
            Toast.makeText(context, "未找到请求的应用！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 腾讯地图-导航
     *
     * @param context
     * @param startLat
     * @param startLng
     * @param startAddr
     * @param destLat
     * @param destLng
     * @param destAddr
     * @param type
     */
    public void startTencentNavigation(Context context, double startLat,
                                       double startLng, String startAddr, double destLat, double destLng,
                                       String destAddr, String type) {
        if (!isTencentMapAppInstalled(context)) {
            Toast.makeText(context, "未安装腾讯地图！", Toast.LENGTH_LONG).show();
            return;
        }
        // Opens the app through its own URI scheme, bound to its package; unlike
        // startTenceRoutePlan, only installation is checked, so every endpoint part may be absent.
        StringBuffer uri = new StringBuffer("qqmap://map/routeplan?");
        // An empty or null type falls back to TencentRoutePlan.Type.WALK; e.g. type "" gives
        // type=walk.
        uri.append("type=").append(TextUtils.isEmpty(type)?TencentRoutePlan.Type.WALK:type);
        if(!TextUtils.isEmpty(startAddr)){
            uri.append("&from=").append(startAddr);// 起点地址
        }
        if((startLat != 0)&&(startLng != 0)){
            uri.append("&fromcoord=").append(startLat).append(",").append(startLng);// 起点坐标
        }
        // Here tocoord comes before to, the reverse of startTenceRoutePlan, and zero coordinates
        // are again left out.
        if((destLat != 0)&&(destLng != 0)){
            uri.append("&tocoord=").append(destLat).append(",").append(destLng);// 终点坐标
        }
        if(!TextUtils.isEmpty(destAddr)){
            uri.append("&to=").append(destAddr);// 终点地址
        }


        Intent tencentNavIntent = new Intent();
        tencentNavIntent.setData(Uri.parse(uri.toString()));
        tencentNavIntent.setPackage(TencentRoutePlan.PACKAGE_NAME);// 设置为腾讯地图包名
        if(CommonUtil.isIntentAvailable(context, tencentNavIntent)){
            context.startActivity(tencentNavIntent);
        }else {
            Toast.makeText(context, "未找到请求的应用！", Toast.LENGTH_LONG).show();
        }
    }




    /**
     * 高德地图-导航
     *
     * @param context
     * @param destLat  高德导航终点坐标-纬度
     * @param destLng  高德导航终点坐标-经度
     * @param destAddr 高德导航终点地址
     * @param dev      高德导航之即时起算点纠偏
     * @param style    高德导航之线路规划策略
     */
    public void startAutoNavigation(Context context, double destLat,
                                    double destLng, String city, String destAddr, String dev,
                                    String style) {
        // Only the standard package passes this check.
        if (!CommonUtil.isAppInstalled(context, AutoNav.PACKAGE_NAME)) {
            Toast.makeText(context, "未检测到高德地图，请先安装高德地图！", Toast.LENGTH_LONG).show();
            return;
        }

        // The URI is first built with placeholder tokens from AutoNav and then filled by
        // String.replace, which replaces every occurrence, so the token texts must not appear
        // anywhere else in the template.
        StringBuffer uriBuffer = new StringBuffer(
                "androidamap://navi?sourceApplication=DemoApp&poiname=");
        uriBuffer.append("&lat=").append(AutoNav.DEST_LAT).append("&lon=")
                .append(AutoNav.DEST_LON).append("&dev=").append(AutoNav.DEV_REPLAYCEMENT)
                .append("&style=").append(AutoNav.STYLE_REPLACEMENT);

        String uri = uriBuffer.toString();
        // A destination with either coordinate 0 is rejected. E.g. destLat 30.5, destLng 114.3,
        // dev "0", style "2" yield ...&lat=30.5&lon=114.3&dev=0&style=2. dev and style must be
        // non-null, since String.replace throws NullPointerException on a null replacement.
        if ((destLat != 0) && (destLng != 0)) {
            uri = uri.replace(AutoNav.DEST_LAT, String.valueOf(destLat));
            uri = uri.replace(AutoNav.DEST_LON, String.valueOf(destLng)).replace(AutoNav.DEV_REPLAYCEMENT, dev).replace
                    (AutoNav.STYLE_REPLACEMENT, style);
        } else {
            Toast.makeText(context, "导航目的地为空！", Toast.LENGTH_LONG).show();
            return;
        }
        Intent autoNavIntent = new Intent();
        // With no action set, the intent carries only the data URI, the DEFAULT category and the
        // package.
        autoNavIntent.addCategory(AutoNav.AUTO_MAP_CATAGORY);
        autoNavIntent.setData(Uri.parse(uri));
        autoNavIntent.setPackage(AutoNav.PACKAGE_NAME);
        if(CommonUtil.isIntentAvailable(context, autoNavIntent)){
            context.startActivity(autoNavIntent);
        }else {
            Toast.makeText(context, "未找到请求的应用！", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 高德地图-路径规划
     *
     * @param method 算路的方式：
     *               公交模式：0	最快捷模式	1	最经济模式	2	最少换乘模式	3	最少步行模式 4	最舒适模式	5	不乘地铁模式
     * @param type   出行类型：1 公交	2 驾车	4 步行
     */
    public void startAutoRoutePlan(Context context, double startLat,
                                   double startLng, String startAddr, double destLat, double destLng,
                                   String destAddr, String dev, String method, String type) {
        // Passes when either the standard or the custom package is installed; the launch below is
        // addressed to PACKAGE_NAME and gated by isIntentAvailable.
        if (!CommonUtil.isAppInstalled(context, AutoNav.PACKAGE_NAME)
                && !CommonUtil.isAppInstalled(context, AutoNav.PACKAGE_NAME_INTEL_CUSTOM)) {
            Toast.makeText(context, "未检测到高德地图，请先安装高德地图！", Toast.LENGTH_LONG).show();
            return;
        }

        // Every parameter starts as a placeholder token (AutoRoutePlan START_* and DEST_* plus the
        // AutoNav DEV, METHOD and TYPE tokens); all token texts differ, so no replacement overlaps
        // another.
        StringBuffer uriBuffer = new StringBuffer(
                "androidamap://route?sourceApplication=DemoApp");
        uriBuffer.append("&slat=").append(AutoNav.AutoRoutePlan.START_LAT).append("&slon=")
                .append(AutoNav.AutoRoutePlan.START_LNG).append("&sname=")
                .append(AutoNav.AutoRoutePlan.START_NAME).append("&dlat=")
                .append(AutoNav.AutoRoutePlan.DEST_LAT).append("&dlon=")
                .append(AutoNav.AutoRoutePlan.DEST_LGN).append("&dname=")
                .append(AutoNav.AutoRoutePlan.DEST_NAME).append("&dev=")
                .append(AutoNav.DEV_REPLAYCEMENT).append("&m=")
                .append(AutoNav.METHOD_REPLACEMENT).append("&t=")
                .append(AutoNav.TYPE_REPLACEMENT);

        String uri = uriBuffer.toString();
        // Both addresses are required, but coordinates are not checked, so a latitude or longitude
        // of 0 is written into the URI as 0.0.
        if (TextUtils.isEmpty(startAddr) || TextUtils.isEmpty(destAddr)) {
            Toast.makeText(context, "路径规划起始地或目的地为空！", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Replacements follow the template order; e.g. startLat 39.9 turns slat=startLatitude into
        // slat=39.9. dev, method and type must be non-null, since String.replace throws on a null
        // replacement.
        uri = uri.replace(AutoNav.AutoRoutePlan.START_LAT, String.valueOf(startLat));
        uri = uri.replace(AutoNav.AutoRoutePlan.START_LNG, String.valueOf(startLng));
        if (!TextUtils.isEmpty(startAddr)) {
            uri = uri.replace(AutoNav.AutoRoutePlan.START_NAME, startAddr);
        }
        uri = uri.replace(AutoNav.AutoRoutePlan.DEST_LAT, String.valueOf(destLat));
        uri = uri.replace(AutoNav.AutoRoutePlan.DEST_LGN, String.valueOf(destLng));
        if (!TextUtils.isEmpty(destAddr)) {
            uri = uri.replace(AutoNav.AutoRoutePlan.DEST_NAME, destAddr);
        }
        uri = uri.replace(AutoNav.DEV_REPLAYCEMENT, dev);
        uri = uri.replace(AutoNav.METHOD_REPLACEMENT, method);
        uri = uri.replace(AutoNav.TYPE_REPLACEMENT, type);

        // The action is ACTION_VIEW and the category DEFAULT, so the data URI and package decide
        // which activity can handle it.
        Intent routePlanIntent = new Intent(AutoNav.AutoRoutePlan.ROUTE_PLAN_ACTION);
        routePlanIntent.addCategory(AutoNav.AUTO_MAP_CATAGORY);
        routePlanIntent.setData(Uri.parse(uri));
        routePlanIntent.setPackage(AutoNav.PACKAGE_NAME);
        if(CommonUtil.isIntentAvailable(context, routePlanIntent)){
            context.startActivity(routePlanIntent);
        }else{
            Toast.makeText(context, "未找到请求的应用！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 没有地图应用的回调
     *
     */
    public interface NoMapAppInstalledCallback{
      void onNoMapAppDetected();
    }


    /**
     * 可用的地图
     */
    public enum Map{
        /**
         * Lists the three providers the start methods target.
         */
        BAI_DU,
        TENCENT,
        GAO_DE
    }


    /* -----------------腾讯地图-------------------- */

    /**
     * 腾讯地图-路径规划
     */
    public interface TencentRoutePlan{

        /**
         * Used by isTencentMapAppInstalled and as the package of the startTencentNavigation
         * intent.
         */
        String PACKAGE_NAME = "com.tencent.map";


        /**
         * 腾讯导航入口支持的类型：
         */
        interface Type{
            /** 公交 */
            String BUS = "bus";
            /** 驾车 */
            String DRIVE = "drive";
            /** 步行 */
            String WALK = "walk";
        }

        /**
         * 地图坐标类型
         */
        interface CoordType{
            /** GPS坐标 */
            String GPS = "1";
            /**
             * Passed as coordType to startTenceRoutePlan, which writes it as coord_type only when
             * non-empty.
             */
            String DEFAULT = "2";
        }


        /**
         * 算路策略
         */
        interface Policy{

            /** 默认策略 */
            String DEFAULT = "0";

            /**
             * 驾车策略
             */
            interface PolicyDrive{
                /**
                 * Policy strings are written verbatim as the policy parameter of
                 * startTenceRoutePlan; the drive and bus sets reuse the same digits, so a value's
                 * meaning depends on the type sent with it.
                 */
                String FAST = "0";
                String NO_HIGHWAY = "1";
                /** 距离最短 */
                String DISTANCE = "2";
            }

            /**
             * 公交策略
             */
            interface PolicyBus{
                /** 最快捷模式	 */
                String FAST = "0";
                String LESS_TRANSFER = "1";
                String LESS_WALK = "2";
                String NO_METRO = "3";
            }
        }


    }

    /**
     * 百度地图-路径规划
     */
    public interface BaiDuRoutePlan{
        /** 百度地图APP包名 */
        String PACKAGE_NAME = "com.baidu.BaiduMap";

        /** 百度地图APP scheme */
        String SCHEME = "bdapp";

        /** 坐标 */
        interface CoordType{
            /** GCJ02坐标 */
            String gcj02 = "gcj02";
            /** BD09LL坐标 */
            String bd09ll = "bd09ll";
            /** BD09MC坐标 */
            String bd09mc = "bd09mc";
            /** WGS84坐标 */
            String wgs84 = "wgs84";
        }

        /** 百度地图-路径规划支持的类型 */
        interface Mode{
            /**
             * Passed as the mode argument of startBaiDuRoutePlan and appended as mode=...; e.g.
             * WALKING gives mode=walking.
             */
            String DERIVING = "driving";
            String WALKING = "walking";
            String TRANSIT = "transit";
        }

    }


    /**
     * Holds the package names, intent category and placeholder tokens that startAutoNavigation and
     * startAutoRoutePlan fill with String.replace.
     */
    public interface AutoNav{
        final static String STYLE_FAST = "0";//速度最快，不考虑距离
        final static String STYLE_LESS_FEE = "1";//费用最少, 考虑躲避拥堵
        final static String STYLE_SHORT_ROUTE = "2";//路程最短，不考虑拥堵
        final static String STYLE_WITHOUT_HIGH_WAY = "3";// 不走高速，考虑路程
        final static String STYLE_AVOID_CROWDING = "4";// 躲避拥堵，不走高速
        final static String STYLE_WITH_OUT_HIGH_WAY_AND_NO_CHARGE = "5";// 躲避拥堵，同时不走高速，费用最少
        final static String STYLE_WITH_OUT_HIGH_WAY_AND_AVOID_CROWDING = "6";//躲避拥堵，同时不走高速，距离最短
        final static String STYLE_AVOID_CHARGE_AND_CROWDING = "7";// 不走高速，且避免收费
        final static String STYLE_WITHOUT_HIGH_WAY_AVOID_CHARGE_AND_CROWDING = "8";// 不走高速，且躲避拥堵以及避免收费

        /**
         * 目的地纬度
         */
        final static String DEST_LAT = "DEST_LAT";
        /**
         * 目的地经度
         */
        final static String DEST_LON = "DEST_LON";
        /**
         * 导航之线路规划策略占位符
         */
        final static String STYLE_REPLACEMENT = "STYLE_REPLACEMENT";
        /**
         * 即时起算点纠偏占位符
         */
        final static String DEV_REPLAYCEMENT = "DEV_REPLAYCEMENT";

        /**
         * startAutoNavigation checks and targets only this package; startAutoRoutePlan accepts
         * this or PACKAGE_NAME_INTEL_CUSTOM but always targets this one.
         */
        final static String PACKAGE_NAME = "com.autonavi.minimap";
        final static String PACKAGE_NAME_INTEL_CUSTOM = "com.autonavi.minimap.custom";
        final static String AUTO_MAP_CATAGORY = "android.intent.category.DEFAULT";

        /** 使用算路方式的占位符 */
        final static String METHOD_REPLACEMENT = "METHOD_REPLACEMENT";
        /** 出行类型占位符 */
        final static String TYPE_REPLACEMENT = "TYPE_REPLACEMENT";


        /**
         * 高德地图路径规划
         */
        interface AutoRoutePlan{

            /** 高德地图-路径规划Action */
            final static String ROUTE_PLAN_ACTION = "android.intent.action.VIEW";

            /**
             * Placeholder tokens for startAutoRoutePlan; because replacements run one after
             * another over the whole string, a substituted address containing a later token's text
             * would be replaced again.
             */
            final static String START_LAT = "startLatitude";
            final static String START_LNG = "startLongitude";
            final static String START_NAME = "startName";
            final static String DEST_LAT = "destinationLatitude";
            final static String DEST_LGN = "destinationLongitude";
            final static String DEST_NAME = "destinationName";

            /** 公交-最快捷模式*/
            final static String M_PUBLIC_FAST = "0";
            /** 公交-最经济模式 */
            final static String M_PUBLIC_LESS_FEE = "1";
            /** 公交-最少换乘模式 */
            final static String M_PUBLIC_LESS_CHANGE = "2";
            /** 公交-最少步行模式 */
            final static String M_PUBLIC_LESS_WALK = "3";
            /** 公交-最舒适模式 */
            final static String M_PUBLIC_COMFORTABLE = "4";
            /** 公交-不乘地铁 */
            final static String M_PUBLIC_NO_METRO = "5";


            /** 出行类型：公交 */
            final static String TYPE_PUBLIC_TRAFFIC = "1";
            /** 出行类型：驾车 */
            final static String TYPE_DRIVING = "2";
            /** 出行类型：步行 */
            final static String TYPE_WALKING = "4";
        }
    }
}
