/*
 * Shows a map with the user's own location and heading, a marker for each nearby courier, and a
 * centre marker whose info window reports the courier count or that the address has no service.
 * The courier list and centre point come from the launching intent in initData. Drawing starts in
 * onMapLoaded, which first starts a reverse-geocode of the current address, then adds courier
 * markers, then the centre marker and its text. Orientation callbacks and geocode results both
 * feed setLocationData, which redraws the location dot using the last stored address and heading.
 * Courier avatars pass through toRoundImage and contourImage, which draw into two bitmaps
 * allocated once and freed in onDestroy.
 */
package cn.weldetro.merchant.ui.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import cn.weldetro.common.ui.activity.ActivityState;
import cn.weldetro.common.util.DensityUtil;
import cn.weldetro.common.util.ImageUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.map.LbsMapUtils;
import cn.weldetro.merchant.map.MapView;
import cn.weldetro.merchant.map.MyOrientationListener;
import cn.weldetro.merchant.map.RrkdMapUtils;
import cn.weldetro.merchant.map.model.RrkdCameraUpdateFactory;
import cn.weldetro.merchant.map.model.RrkdLatLng;
import cn.weldetro.merchant.map.model.RrkdMarker;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.NearCourierResponse;
import cn.weldetro.merchant.session.RrkdLocationManager;
import cn.weldetro.merchant.ui.base.MapSimpleActivity;
import cn.weldetro.merchant.utils.ImageLoaderOptionUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Implements OnMapLoadedCallback so that markers are drawn only after the map reports it has
 * loaded; the callback is registered in initMapEvent.
 */
public class RrkdMapActivity extends MapSimpleActivity implements View.OnClickListener, BaiduMap.OnMapLoadedCallback {

    private MapView mMapView;
    private NearCourierResponse mNearCourier;
    private RrkdLatLng mShowCenterLatLng;
    /**
     * Last heading from the orientation listener, truncated to whole degrees, used as the
     * direction of the location dot.
     */
    private int mXDirection;
    /**
     * Last non-null reverse-geocode result; it stays null until the first result, so orientation
     * callbacks before then draw nothing.
     */
    private Address mCurrentAddress;

    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Set to false by the first setLocationData call with an address and never reset, so the
     * camera pans to the user's position only once per activity.
     */
    private volatile boolean isFristLocation = true; // 标识是否第一次定位
    /**
     * Stays true until drawCenterMarker runs, and is set back to true in onPause; while true,
     * updateLocationAddress does not move the camera.
     */
    private boolean isFirstrLoaction = true;// 首次定位

    private MyOrientationListener myOrientationListener;

    @Override
    protected View initActionBar() {
        return buildActionBarLayout("地图");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_map);
        findViewById(R.id.btn_mylocation).setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.mapview);
        initMapEvent();
    }

    private void initMapEvent() {
        mMapView.getMapview().showScaleControl(false);
        mMapView.getMapview().showZoomControls(false);
        // Same zoom level 16 as every later camera move in this class, so animating to a point
        // does not change the zoom.
        mMapView.getBaiduMap().setMapStatus(MapStatusUpdateFactory.zoomTo(16f));
        mMapView.setCenterIcon(R.drawable.ic_guiji_fahuodi_1);
        mMapView.hideCenterIcon();
        mMapView.setOnMapTouchListener(new MapView.OnRrkdMapTouchListener() {
            @Override
            public boolean onMapTouch(MotionEvent event) {
                return false;
            }
        });
        // 方向监听器
        initOritationListener();
        mMapView.getBaiduMap().setOnMapLoadedCallback(this);
        // 初始化图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_ditu_ziji);
        // The second argument turns on direction display, so the heading set in setLocationData
        // rotates the custom location icon.
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
        mMapView.getBaiduMap().setMyLocationConfigeration(config);
    }

    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(
                getApplicationContext());
        myOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        // The cast drops the fraction, e.g. 123.7 becomes 123.
                        mXDirection = (int) x;

                        // 构造定位数据
                        setLocationData(mCurrentAddress);
                    }
                });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The centre point must be present, because drawCenterIconTips reads its coordinates with
        // no null check; a missing courier response is handled.
        mNearCourier = (NearCourierResponse) bundle.getSerializable("nearCourier");
        mShowCenterLatLng = (RrkdLatLng) bundle.getSerializable("centerLatLng");
    }

    @Override
    protected void initLoad() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mylocation:
                onClickCurrentLocation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // These cached bitmaps are shared by every avatar drawn; they are freed only here, after
        // the map view has been destroyed.
        if (output1 != null){
            output1.recycle();
        }
        if (output2 != null){
            output2.recycle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        isFirstrLoaction = true;
    }

    @Override
    protected void onStart() {
        // The location layer and orientation sensor run only between onStart and onStop, so no
        // heading updates arrive while the activity is stopped.
        mMapView.getBaiduMap().setMyLocationEnabled(true);
        myOrientationListener.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mMapView.getBaiduMap().setMyLocationEnabled(false);
        myOrientationListener.stop();
        super.onStop();
    }

    @Override
    public void onMapLoaded() {
        // Starts the reverse-geocode before any marker is drawn; its result reaches
        // updateLocationAddress and setLocationData through the listener.
        updateLocationPoint();
        // Any exception from drawMarker or drawCenterIconTips is swallowed here, so a failure
        // while drawing couriers also leaves out the centre marker and its text.
        try {//此处防止崩溃
            if (mNearCourier != null && mNearCourier.list != null) {
                drawMarker(mNearCourier.list);
            }
            drawCenterIconTips(mShowCenterLatLng, mNearCourier);
        } catch (Exception e) {
        }
    }

    private void drawCenterIconTips(RrkdLatLng address, NearCourierResponse nearCourier) {
        RrkdCameraUpdateFactory.RrkdCameraUpdate cameraUpdate = RrkdCameraUpdateFactory.newLatLngZoom(
                new RrkdLatLng(address.latitude, address.longitude),
                16f);
        mMapView.animaCamerate(cameraUpdate);
        // Uses the field rather than the parameter for the marker position; onMapLoaded passes the
        // same value to both.
        RrkdMarker.RrkdMarkerOptions options = RrkdMapUtils.createMarkerOption(RrkdMapActivity.this,
                mShowCenterLatLng, R.drawable.ic_guiji_fahuodi_1, null, 2);
        mMapView.addMarker(options);
        SpannableString spannable;
        if (nearCourier != null && nearCourier.list != null) {
            // With 3 couriers the title starts with "3", so indexOf("位") is 1 and only that digit
            // is coloured; with 12 couriers the index is 2 and "12" is coloured. An empty but
            // non-null list still gives a title starting with "0".
            String title = nearCourier.list.size() + "位自由快递人等待服务";
            spannable = new SpannableString(title);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_theme)),
                    0, title.indexOf("位"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without a courier list, the whole no-service message is coloured instead of just a
            // count.
            spannable = new SpannableString("很抱歉，该地址未开通服务!");
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_theme)),
                    0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        drawCenterMarker(address, spannable);
    }

    //=================================定位===================================================================
    private void updateLocationPoint() {
        getCurrentAddress(new RrkdLocationManager.ReverseGeoCodeListenrer() {
            @Override
            public void onSearchStarted() {
                showToast("正在获取位置信息！");
            }

            @Override
            public void onSearchFinished() {

            }

            @Override
            public void onSearchResult(Address address) {
                // A null address leaves mCurrentAddress unchanged, so the dot keeps its last
                // position.
                if (address != null) {
                    RrkdMapActivity.this.updateLocationAddress(address);
                    mCurrentAddress = address;
                    //构造定位数据
                    setLocationData(address);
                } else {
                    showToast("获取位置信息失败！");
                }
            }
        });
    }

    private void updateLocationAddress(Address address) {
        // The camera follows the geocode result only while the activity is resumed and after the
        // centre marker has been drawn at least once since the last pause.
        if (getActivityState() == ActivityState.RESUME && isFirstrLoaction == false) {
            String city = RrkdApplication.getInstance().getRrkdSettingConfigManager().getNormalCity();
            // If the geocoded city matches the stored normal city, the camera moves to the address
            // itself; otherwise it moves to that city's geocoded coordinate, and failures leave
            // the camera where it is.
            if (address != null && address.getCity().equals(city)) {
                RrkdCameraUpdateFactory.RrkdCameraUpdate cameraUpdate = RrkdCameraUpdateFactory.newLatLngZoom(
                        new RrkdLatLng(address.getLat(), address.getLon()), 16f);
                mMapView.animaCamerate(cameraUpdate);
            } else {
                LbsMapUtils.geoAddress(RrkdMapActivity.this, city, "0", new LbsMapUtils.OnRrkdGeoResultListener() {
                    @Override
                    public void onGetCoordinate(RrkdLatLng latLng) {
                        RrkdCameraUpdateFactory.RrkdCameraUpdate cameraUpdate = RrkdCameraUpdateFactory.newLatLngZoom(
                                latLng, 16f);
                        mMapView.animaCamerate(cameraUpdate);
                    }

                    @Override
                    public void onGetAddress(Address address) {

                    }

                    @Override
                    public void onGeoFailure(int statusCode, String responseString) {

                    }
                });
            }
        }
    }

    private void drawCenterMarker(RrkdLatLng currentCenterPoint, CharSequence info) {
        // An empty text hides the info window instead of showing a blank one.
        if (TextUtils.isEmpty(info)) {
            mMapView.hideCenterInfoWindow();
        } else {
            LatLng latLng = new LatLng(currentCenterPoint.latitude, currentCenterPoint.longitude);
            //创建InfoWindow展示的view
            InfoWindow mInfoWindow = new InfoWindow(mMapView.getSystemInfoTitleView(), latLng, -80);
            mMapView.setCenterInfoTitle(info);
            mMapView.getBaiduMap().showInfoWindow(mInfoWindow);
        }
        // Clearing the flag here lets later geocode results move the camera in
        // updateLocationAddress.
        isFirstrLoaction = false;
    }

    //=================================定位===================================================================

    private void drawMarker(List<NearCourierResponse.InnerCourierInfo> nearCourier) throws Exception {
        // An empty or null list returns before clear, so existing overlays stay on the map.
        if (nearCourier == null || nearCourier.size() == 0) {
            return;
        }
        // Runs before onMapLoaded adds the centre marker, so that marker is added after the clear.
        mMapView.clear();
        if (nearCourier != null && nearCourier.size() > 0) {
            int size = nearCourier.size();
            for (int i = 0; i < size; i++) {
                final NearCourierResponse.InnerCourierInfo courierInfo = nearCourier.get(i);
                // A courier whose position cannot be parsed is skipped; any other exception while
                // building markers leaves this method, so the remaining couriers are skipped.
                final LatLng cacheLatLng;
                try {
                    cacheLatLng = new LatLng(Double.valueOf(courierInfo.lat), Double.valueOf(courierInfo.lon));
                } catch (RuntimeException e) {
                    continue;
                }
                if (!TextUtils.isEmpty(courierInfo.headImgUrl)) {
                    // The load runs through ImageLoader's listener, so these markers are added
                    // when each image finishes, in any order, after drawMarker has returned.
                    ImageLoader.getInstance().loadImage(nearCourier.get(i).headImgUrl, ImageLoaderOptionUtils.getDisplayOptions(true, R.drawable.icon_moren), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // A failed download falls back to the default icon, matching couriers
                            // with no image URL.
                            Bitmap bmMarker = BitmapFactory.decodeResource(getResources(), R.drawable.icon_moren);
                            BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromBitmap(bmMarker);
                            OverlayOptions markerOptions = new MarkerOptions().icon(bdMarker).position(cacheLatLng).zIndex(2);
                            Marker markerAdd = (Marker) mMapView.getBaiduMap().addOverlay(markerOptions);
                            bmMarker.recycle();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The avatar is sized to 30 dp; at a density of 3 that is 90 px.
                            int overlayWidth = DensityUtil.dipToPx(RrkdMapActivity.this, 30);

                            // toRoundImage recycles the bitmap it is given; this check skips
                            // images that are already recycled and activities already closing.
                            if (!RrkdMapActivity.this.isFinishing()
                                    && !RrkdMapActivity.this.isDestroyed()
                                    && !loadedImage.isRecycled()) {
                                Bitmap bitmap = toRoundImage(loadedImage, overlayWidth, overlayWidth);
                                bitmap = ImageUtil.toResetImage(bitmap, overlayWidth, overlayWidth);
                                // A 2 dp border is 6 px at density 3, so a 90 px avatar becomes a
                                // 102 px square marker icon.
                                bitmap = contourImage(bitmap, Color.WHITE, DensityUtil.dipToPx(RrkdMapActivity.this, 2));

                                BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromBitmap(bitmap);

                                OverlayOptions markerOptions = new MarkerOptions().icon(bdMarker).position(cacheLatLng).zIndex(2);
                                Marker markerAdd = (Marker) mMapView.getBaiduMap().addOverlay(markerOptions);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    // Couriers with no image URL get the default icon at once.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_moren);
                    BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromBitmap(bitmap);
                    OverlayOptions markerOptions = new MarkerOptions().icon(bdMarker).position(cacheLatLng).zIndex(2);
                    Marker markerAdd = (Marker) mMapView.getBaiduMap().addOverlay(markerOptions);
                    bitmap.recycle();

                }
            }
        }
    }


    private void onClickCurrentLocation() {
        // Stops any running camera animation before the next geocode result can start another.
        mMapView.stopAnimation();
        updateLocationPoint();
    }

    public void setLocationData(Address add) {
        if (add == null || mMapView == null)
            return;
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(add.getRadius())
                .direction(mXDirection).latitude(add.getLat())
                .longitude(add.getLon()).build();
        mMapView.getBaiduMap().setMyLocationData(locData);

        // Only the first address pans the camera to the user; later calls just move the dot.
        if (isFristLocation) {
            isFristLocation = false;
            LatLng ll = new LatLng(add.getLat(), add.getLon());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mMapView.getBaiduMap().animateMapStatus(u);
        }
    }

    private Bitmap output2 = null;

    public Bitmap contourImage(Bitmap bitmap, int color, int width) {
        // Allocated on the first call and sized from that call's bitmap and border width; later
        // calls draw into the same bitmap.
        if (output2 == null){
            output2 = Bitmap.createBitmap(bitmap.getWidth() + width * 2, bitmap.getHeight() + width * 2, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output2);
        Paint paint = new Paint();

        float density = 3.0f;
        // The layer covers a fixed 720 by 1080 area, 240 by 360 times 3, not the bitmap's own
        // size.
        int saveLayer = canvas.saveLayer(0f, 0f, 240 * density, 360 * density, null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);

        // The ring uses the shorter side, so a non-square input still gets a circular border.
        int diameter = bitmap.getWidth() <= bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        int cx = (int) Math.floor(diameter / 2);


        // With a 90 px input and 6 px border, the centre is 51 and the radius is 45; the stroke is
        // centred on the radius, so it covers 42 to 48 px from the centre, just outside the avatar
        // circle of radius 41 made by toRoundImage.
        canvas.drawCircle(cx + width, cx + width, cx, paint);


        // The image is offset by the border width so that it sits inside the ring; the input
        // bitmap is recycled after being drawn.
        canvas.drawBitmap(bitmap, width, width, paint);
        bitmap.recycle();
        canvas.restoreToCount(saveLayer);
        return output2;
    }

    private Bitmap output1 = null;

    public Bitmap toRoundImage(Bitmap bitmap, int desWidth, int desHeight) {

        if (output1 == null) {
            // Created once with the first call's size, so every later avatar is drawn into this
            // same bitmap.
            output1 = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888);
        }
        Bitmap resetImg = ImageUtil.toResetImage(bitmap, desWidth, desHeight);
        // 绘制新的圆形图 create a bitmap contains round image
        Canvas canvas = new Canvas(output1);
        float density = 3.0f;
        int saveLayer = canvas.saveLayer(0f, 0f, 240 * density, 360 * density, null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        int diameter = desWidth;
        Paint paint = new Paint();
        paint.setAntiAlias(true); // 开启抗锯齿
        canvas.drawARGB(0, 0, 0, 0); // 背景颜色这里也可以设置为白色
        paint.setColor(0xff424242); // 遮罩颜色
        // For a 90 px target the centre is 45 and the mask radius is 41, leaving a 4 px
        // transparent margin all round.
        int centerX = (int) Math.floor(diameter / 2);
        canvas.drawCircle(centerX, centerX, centerX - 4, paint); // 圆形遮罩

        // 绘制新的圆形图 draw a new round corner bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(resetImg, 0, 0, paint);
        paint.setXfermode(null);
        // Both the caller's bitmap and the intermediate image are recycled, so the caller must not
        // use its bitmap after this call.
        bitmap.recycle();
        resetImg.recycle();
        canvas.restoreToCount(saveLayer);
        return output1;
    }


}
