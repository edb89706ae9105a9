/*
 * Wraps a Baidu map in a RelativeLayout that stacks, from bottom to top, the map view, a
 * foreground layer that can be tinted, and a fixed center icon with an optional scaled circle and
 * an info window above it. Callers work with app-level Rrkd types, and each call converts them
 * through the factory classes into Baidu options, statuses and overlays, then converts Baidu
 * objects back on the way out. The view registers itself as the Baidu map, status, click,
 * long-click, touch, marker-click and drag listener in initMap and forwards each event to whatever
 * app listener is stored in the shared MapOptions at that moment. The host must forward onResume,
 * onPause and onDestroy so the inner map view follows the screen's lifecycle. Camera movement
 * drives the center circle: each status change recomputes pixels per meter from the view's
 * diagonal and resizes the circle.
 */
package cn.weldetro.merchant.map;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.map.model.RrkdCameraPosition;
import cn.weldetro.merchant.map.model.RrkdCameraPositionFactory;
import cn.weldetro.merchant.map.model.RrkdCameraUpdateFactory;
import cn.weldetro.merchant.map.model.RrkdInfoWindow;
import cn.weldetro.merchant.map.model.RrkdLatLng;
import cn.weldetro.merchant.map.model.RrkdLatLngFactory;
import cn.weldetro.merchant.map.model.RrkdLocationData;
import cn.weldetro.merchant.map.model.RrkdLocationDataFactory;
import cn.weldetro.merchant.map.model.RrkdMarker;
import cn.weldetro.merchant.map.model.RrkdMarkerFactory;
import cn.weldetro.merchant.map.model.RrkdOverlay;
import cn.weldetro.merchant.map.model.RrkdOverlayFactory;
import cn.weldetro.merchant.map.model.RrkdOverlayOptions;
import cn.weldetro.merchant.map.model.RrkdPolyline;
import cn.weldetro.merchant.map.model.RrkdPolylineFactory;
import cn.weldetro.merchant.map.model.RrkdPolylineOptions;
import cn.weldetro.merchant.map.model.RrkdPolylineOptionsFactory;
import cn.weldetro.merchant.map.model.RrkdUiSettings;
import cn.weldetro.merchant.map.rrmodel.RrkdCenterCircleOptions;
import cn.weldetro.merchant.widget.SquareImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Implements the Baidu callbacks itself, so each callback method below reads mMapOptions at event
 * time rather than capturing a listener when it is registered.
 */
public class MapView extends RelativeLayout implements BaiduMap.OnMapLoadedCallback,
		InfoWindow.OnInfoWindowClickListener, BaiduMap.OnMapClickListener,
		BaiduMap.OnMapLongClickListener, BaiduMap.OnMapTouchListener,
		BaiduMap.OnMarkerClickListener, BaiduMap.OnMarkerDragListener,
		BaiduMap.OnMapStatusChangeListener {

	/**
	 * Inner Baidu map view, created in init and used by the lifecycle and control calls; the
	 * constructors always run init, so it is set before any public method can be reached.
	 */
	private LbsMapView mapview;
	/**
	 * Map controller taken from mapview in initMap and shared by the camera, overlay and listener
	 * methods.
	 */
	private BaiduMap mAMap;
	private ImageView mCenterImageView;
	private SquareImageView mCircleImageView;
	/**
	 * Container for the view shown above the center icon; it holds either the default title layout
	 * or a view supplied by the caller.
	 */
	private FrameLayout mCenterInfoWindow;
	/**
	 * Points at the TextView in the most recently built default title layout, or is null once a
	 * custom info window has replaced it; setCenterInfoTitle depends on that null.
	 */
	private TextView mCenterInfoTitle;

	/**
	 * One-shot flags for onLayout: setY stores a translation that survives later layout passes, so
	 * each view must be shifted only once.
	 */
	private boolean mIsResetCenterImagePosition;
	private boolean mIsResetmCenterInfoWindowPosition;

	/**
	 * Holds the app listeners and settings; the Baidu callbacks read it on every event.
	 */
	private MapOptions mMapOptions = new MapOptions();

	/**
	 * Foreground layer drawn above the map; its background is the lock tint or any color or
	 * drawable a caller sets.
	 */
	private RelativeLayout mBackgroundLayout;
	private int mMaxViewSize;
	/**
	 * Diagonal of this view in pixels, set in onSizeChanged and used to turn map distances into
	 * pixels.
	 */
	private double mCatercorner;

	/**
	 * The other two constructors chain into this one, so init runs exactly once per instance.
	 */
	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For a 1080 x 1920 view: sqrt(1080^2 + 1920^2) = sqrt(4,852,800), about 2202.9 pixels.
		mCatercorner = Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));
		// Shorter side of the view, for example 1080 for the size above.
		mMaxViewSize = (w <= h) ? w : h;
	}


	public void onCreate(Bundle bundle) {
	}

	public void onSaveInstanceState(Bundle bundle) {
	}

	/**
	 * These lifecycle calls only reach the map if the host forwards them from its own lifecycle.
	 */
	public void onDestroy() {
		mapview.onDestroy();
	}

	public void onPause() {
		mapview.onPause();
	}

	public void onResume() {
		mapview.onResume();
	}
	
	protected void init() {
		// The same MATCH_PARENT params make both the map and the foreground layer fill this view.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mBackgroundLayout = new RelativeLayout(getContext());
		mBackgroundLayout.setLayoutParams(layoutParams);

		mapview = new LbsMapView(getContext());
		mapview.setLayoutParams(layoutParams);
		// Add order sets drawing order: the map first, then the foreground layer over it, then the
		// center views from addCenterView over both.
		addView(mapview);
		addView(mBackgroundLayout);

		addCenterView();
		// initMap must come after mapview is created because it takes the BaiduMap from it.
		initMap();
	}

	private void addCenterView() {
		mCenterImageView = new ImageView(getContext());
		mCenterInfoWindow = new FrameLayout(getContext());
		mCenterInfoTitle = new TextView(getContext());
		mCircleImageView = new SquareImageView(getContext());

		// The id lets the info window be placed ABOVE this icon through a RelativeLayout rule.
		mCenterImageView.setId(R.id.rrkd_center_image);

		LayoutParams centerImageLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centering on the view puts the icon on the map's center point; the circle uses the same
		// rule.
		centerImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		LayoutParams circleImageLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		circleImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		LayoutParams centerWindowLayoutParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		centerWindowLayoutParams.addRule(RelativeLayout.ABOVE,
				R.id.rrkd_center_image);
		centerWindowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		mCircleImageView.setLayoutParams(circleImageLayoutParams);
		mCenterImageView.setLayoutParams(centerImageLayoutParams);
		mCenterInfoWindow.setLayoutParams(centerWindowLayoutParams);

		// The circle is added before the icon so the icon draws over it.
		addView(mCircleImageView);
		addView(mCenterImageView);
		addView(mCenterInfoWindow);

		FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Starts with the default title layout; showCenterInfoWindow(View) can replace it.
		mCenterInfoWindow.addView(getSystemInfoTitleView(), titleLayoutParams);

		// All three center views stay hidden until a caller shows them.
		mCircleImageView.setVisibility(View.GONE);
		mCenterImageView.setVisibility(View.GONE);
		mCenterInfoWindow.setVisibility(View.GONE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Shift the center icon and its info window up once so the icon's bottom sits on the map center
		if (mCenterImageView.getVisibility() == View.VISIBLE
				&& !mIsResetCenterImagePosition) {
			// Example: a 64 px tall icon centered on the view moves up 32 px, which brings its
			// bottom edge onto the center.
			mCenterImageView.setY(mCenterImageView.getY()
					- (mCenterImageView.getMeasuredHeight() / 2));
			mIsResetCenterImagePosition = true;
		}

		if (mCenterInfoWindow.getVisibility() == View.VISIBLE
				&& !mIsResetmCenterInfoWindowPosition) {
			// Uses the icon's half height, not the window's own, because the window sits above the
			// icon and must move by the same amount.
			mCenterInfoWindow.setY(mCenterInfoWindow.getY()
					- (mCenterImageView.getMeasuredHeight() / 2));
			mIsResetmCenterInfoWindowPosition = true;
		}
	}

	/**
	 * Builds a fresh centered title layout and repoints mCenterInfoTitle at its TextView, so
	 * setCenterInfoTitle updates whichever title was built last.
	 */
	public View getSystemInfoTitleView() {
		mCenterInfoTitle = new TextView(getContext());
		LinearLayout titleLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 16 dp converted to pixels for the current screen, for example 48 px at density 3.
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics());
		mCenterInfoTitle.setLayoutParams(textLayoutParams);
		mCenterInfoTitle.setGravity(Gravity.CENTER);
		mCenterInfoTitle.setPadding(padding, 0, padding, 0);
		mCenterInfoTitle.setTextColor(getResources().getColor(
				R.color.color_3f3f3f));
		// Without a unit, setTextSize takes scaled pixels, so this is 14 sp.
		mCenterInfoTitle.setTextSize(14);

		titleLayout.addView(mCenterInfoTitle);
		titleLayout.setBackgroundResource(R.drawable.bg_ziyouren);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		return titleLayout;
	}

	/**
	 * Makes the icon visible before setting its image, so one call is enough.
	 */
	public void setCenterIcon(int resId) {
		showCenterIcon();
		mCenterImageView.setImageResource(resId);
	}

	public void showCenterIcon() {
		mCenterImageView.setVisibility(View.VISIBLE);
	}

	public void hideCenterIcon() {
		mCenterImageView.setVisibility(View.GONE);
	}

	public void showCenterInfoWindow(View infoWindow) {
		// Dropping the title reference makes setCenterInfoTitle do nothing while a custom view
		// fills the window.
		mCenterInfoTitle = null;
		mCenterInfoWindow.removeAllViews();
		mCenterInfoWindow.addView(infoWindow);
		showCenterInfoWindow();
	}

	public void setCenterInfoTitle(CharSequence charSequence) {
		// Null after a custom view replaced the default title; the text is then ignored.
		if (mCenterInfoTitle != null) {
			mCenterInfoTitle.setText(charSequence);
		}
	}

	public void showCenterInfoWindow() {
		mCenterInfoWindow.setVisibility(View.VISIBLE);
	}

	public void hideCenterInfoWindow() {
		mCenterInfoWindow.setVisibility(View.GONE);
	}

	/**
	 * Draws the center circle as an oval with the options' fill and optional stroke, and tags the
	 * view with the options so onMapStatusChange can read the radius later.
	 */
	public void setCenterCircleOptions(RrkdCenterCircleOptions mOptions) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(mOptions.getFillColor());
		// The stroke is optional; without it the oval is fill only.
		if (mOptions.getStroke() != null) {
			drawable.setStroke(mOptions.getStroke().strokeWidth,
					mOptions.getStroke().color);
		}
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setUseLevel(false);

		drawable.setBounds(0, 0, 200, 200);

		mCircleImageView.setImageDrawable(drawable);
		// The tag also marks the circle as configured: onMapStatusChange skips resizing while the
		// tag is not an RrkdCenterCircleOptions.
		mCircleImageView.setTag(mOptions);
	}

	public void showCenterCircleOverlay() {
	}

	public void hideCenterCircleOverlay() {
		mCircleImageView.setVisibility(View.GONE);
	}

	/**
	 * Goes through the same path as animaCamerate, so the camera moves with animation here too.
	 */
	public void moveCamera(RrkdCameraUpdateFactory.RrkdCameraUpdate rrkdCameraUpdate) {
		animaCamerate(rrkdCameraUpdate);
	}

	public void animaCamerate(RrkdCameraUpdateFactory.RrkdCameraUpdate rrkdCameraUpdate) {
		// A position-only update keeps the current zoom, rotation and tilt, because the builder
		// copies the live status and replaces only its target.
		if (rrkdCameraUpdate.isChangeLatLng) {

			MapStatus status = new MapStatus.Builder(mAMap.getMapStatus())
					.target(new LatLng( rrkdCameraUpdate.rrkdLatLng.latitude,
							rrkdCameraUpdate.rrkdLatLng.longitude)).build();
			animateCamerate(MapStatusUpdateFactory.newMapStatus(status));
		} else {
			// Any other kind of update is translated into a Baidu update by the factory.
			animateCamerate(RrkdCameraUpdateFactory.decodeRrkdCameraUpdate(rrkdCameraUpdate));
		}
	}

	/**
	 * Same two cases as the overload above, with the animation length passed through in
	 * milliseconds.
	 */
	public void animaCamerate(RrkdCameraUpdateFactory.RrkdCameraUpdate rrkdCameraUpdate, int millisecond) {
		if (rrkdCameraUpdate.isChangeLatLng) {
			MapStatus status = new MapStatus.Builder(mAMap.getMapStatus())
					.target(new LatLng( rrkdCameraUpdate.rrkdLatLng.latitude,
							rrkdCameraUpdate.rrkdLatLng.longitude)).build();
			animateCamerate(MapStatusUpdateFactory.newMapStatus(status),
					millisecond);
		} else {
			animateCamerate(RrkdCameraUpdateFactory.decodeRrkdCameraUpdate(rrkdCameraUpdate),
					millisecond);
		}
	}

	private void animateCamerate(MapStatusUpdate update) {
		mAMap.animateMapStatus(update);
	}

	private void animateCamerate(MapStatusUpdate update, int millisecond) {
		mAMap.animateMapStatus(update, millisecond);
	}

	public void showInfoWindow(RrkdInfoWindow infoWindow) {
		// The app info window is handed to Baidu as it is, without conversion.
		mAMap.showInfoWindow(infoWindow);
	}

	public void hideInfoWindow() {
		mAMap.hideInfoWindow();
	}

	public void stopAnimation() {
	}

	private void setLocked(boolean isLocked) {
		if (mapview != null) {
			mapview.setLocked(isLocked);
		}
	}

	/**
	 * Locks the map and tints the foreground layer together, so a locked map looks locked;
	 * unlocking clears the tint.
	 */
	public void setSystemLocked(boolean isLocked) {
		if (mapview != null) {
			mapview.setLocked(isLocked);
			setLockForeground(isLocked);
		}
	}

	/**
	 * Changes only the tint; the map's lock state is left as it is.
	 */
	public void setLockForeground(boolean isLocked) {
		mBackgroundLayout
				.setBackgroundResource(isLocked ? R.color.transparent_background2
						: R.color.transparent);
	}

	public void setForegroundColor(int resColor) {
		mBackgroundLayout.setBackgroundResource(resColor);
	}

	public float getZoom() {
		return mAMap.getMapStatus().zoom;
	}

	public int getScaleControlViewHeight() {
		return mapview.getScaleControlViewHeight();
	}

	public int getScaleControlViewWidth() {
		return mapview.getScaleControlViewWidth();
	}

	public RrkdCameraPosition getCameraPosition() {
		// Converts the live Baidu status into the app's camera position type.
		return RrkdCameraPositionFactory.decodeRrkdCameraPosition(mAMap.getMapStatus());
	}

	public void showScaleControl(boolean control) {
		mapview.showScaleControl(control);
	}

	public void showZoomControls(boolean control) {
		mapview.showZoomControls(control);
	}

	public void setBackForeground(Drawable drawable) {
		// setBackground exists from API 16; older devices need setBackgroundDrawable.
		if(android.os.Build.VERSION.SDK_INT >= 16) {
			mBackgroundLayout.setBackground(drawable);
		}else{
			mBackgroundLayout.setBackgroundDrawable(drawable);
		}
	}

	public void clear() {
		mAMap.clear();
	}

	/**
	 * Converts the options, adds the overlay and wraps the result; the cast holds because Baidu
	 * returns a Marker for MarkerOptions.
	 */
	public RrkdMarker addMarker(RrkdMarker.RrkdMarkerOptions rrkdMarkerOptions) {
		MarkerOptions options = RrkdMarkerFactory.decodeMarkerOptions(rrkdMarkerOptions);
		Marker marker = (Marker) mAMap.addOverlay(options);
		RrkdMarker rrkdMarker = RrkdMarkerFactory.decodeRrkdMarker(marker);
		// The reserve value is copied from the options onto the wrapper, and the wrapper is given
		// a reference to this view.
		rrkdMarker.setReserve(rrkdMarkerOptions.getReserve());
		RrkdMarkerFactory.setRrkdMapView(rrkdMarker, this);
		return rrkdMarker;
	}

	public RrkdOverlay addOverlay(RrkdOverlayOptions overlayOptions){
		Overlay overlay = mAMap.addOverlay(RrkdOverlayFactory.decodeOverlayOptions(overlayOptions));
		return RrkdOverlayFactory.decodeRrkdOverylay(overlay);
	}

	public RrkdPolyline addPolyline(RrkdPolylineOptions rrkdPolylineOptions) {
		PolylineOptions polylineOptions = RrkdPolylineOptionsFactory.decodePolylineOptions(rrkdPolylineOptions);
		// Baidu returns a Polyline for PolylineOptions, so the cast holds.
		Polyline polyline = (Polyline)mAMap.addOverlay(polylineOptions);
		return RrkdPolylineFactory.decodeRrkdPolyline(polyline);
	}

	/**
	 * Registers this view for the Baidu callbacks; the listener setters mainly store the app
	 * listener in mMapOptions, and the forwarding methods read it on each event.
	 */
	private void initMap() {
		mAMap = mapview.getMap();
		mAMap.setOnMapLoadedCallback(this);
		mAMap.setOnMapStatusChangeListener(this);
		mAMap.setOnMapClickListener(this);
		mAMap.setOnMapLongClickListener(this);
		mAMap.setOnMapTouchListener(this);
		mAMap.setOnMarkerClickListener(this);
		mAMap.setOnMarkerDragListener(this);
		// Each option is applied only when set; null leaves the map's own default in place.
		if (mMapOptions.getRrkdUiSettings() != null) {
			updateUiSettings(mMapOptions.getRrkdUiSettings());
		}
		if (mMapOptions.isTrafficEnabled() != null) {
			mAMap.setTrafficEnabled(mMapOptions.isTrafficEnabled());
		}

		if (mMapOptions.isMyLocationEnabled() != null) {
			mAMap.setMyLocationEnabled(mMapOptions.isMyLocationEnabled());
		}

		if (mMapOptions.getMapType() != null) {
			mAMap.setMapType(mMapOptions.getMapType());
		}

		if (mMapOptions.getMylocationRotateAngle() != null) {
			// Rotation is applied as an animated status built from the current one, so the other
			// camera values stay as they are.
			MapStatus mapStatus = new MapStatus.Builder(mAMap.getMapStatus())
					.rotate(mMapOptions.getMylocationRotateAngle()).build();
			animateCamerate(MapStatusUpdateFactory.newMapStatus(mapStatus));
		}
		if (mMapOptions.mLocationData != null) {
			setMyLocationData(mMapOptions.mLocationData);
		}
	}

	public void setMyLocationData(RrkdLocationData myLocationData) {
		mAMap.setMyLocationData(RrkdLocationDataFactory.decodeMyLocationData(myLocationData));
	}

	public RrkdLocationData getMyLocationData() {
		return mMapOptions.mLocationData;
	}

	/**
	 * Applies only the non-null fields, so a partial RrkdUiSettings leaves the other settings
	 * unchanged.
	 */
	public void updateUiSettings(RrkdUiSettings uiSettings) {
		UiSettings settings = mAMap.getUiSettings();
		if (uiSettings.allGesturesEnabled != null) {
			settings.setAllGesturesEnabled(uiSettings.allGesturesEnabled);
		}
		if (uiSettings.compassEnabled != null) {
			settings.setCompassEnabled(uiSettings.compassEnabled);
		}
		if (uiSettings.myLocationButtonEnabled != null) {
            // This flag goes to the map's my-location layer rather than to a UiSettings switch.
            mAMap.setMyLocationEnabled(uiSettings.myLocationButtonEnabled);
		}
		if (uiSettings.scrollGesturesEnabled != null) {
			settings.setScrollGesturesEnabled(uiSettings.scrollGesturesEnabled);
		}
		if (uiSettings.zoomControlsEnabled != null) {
			settings.setZoomGesturesEnabled(uiSettings.zoomControlsEnabled);
		}
		if (uiSettings.zoomGesturesEnabled != null) {
			settings.setZoomGesturesEnabled(uiSettings.zoomGesturesEnabled);
		}
	}

	@Override
	public void onMapLoaded() {
		// Forwards only when an app listener is stored; otherwise the event is dropped.
		if (this.mMapOptions.getOnRrkdMapLoadedListener() != null) {
			this.mMapOptions.getOnRrkdMapLoadedListener().onMapLoaded();
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (this.mMapOptions.getOnRrkdMapClickListener() != null) {
			// Coordinates are converted to the app's RrkdLatLng before forwarding.
			this.mMapOptions.getOnRrkdMapClickListener().onMapClick(RrkdLatLngFactory.decodeRrkdLatLng(latLng));
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}

	@Override
	public void onMapLongClick(LatLng latLng) {
		if (this.mMapOptions.getOnRrkdMapLongClickListener() != null) {
			this.mMapOptions.getOnRrkdMapLongClickListener().onMapLongClick(RrkdLatLngFactory.decodeRrkdLatLng(latLng));
		}
	}

	@Override
	public void onTouch(MotionEvent event) {
		if (this.mMapOptions.getOnRrkdMapTouchListener() != null) {
			this.mMapOptions.getOnRrkdMapTouchListener().onMapTouch(event);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returns the app listener's answer, or false when no listener is stored.
		return this.mMapOptions.getOnRrkdMarkerClickListener() != null ? this.mMapOptions
				.getOnRrkdMarkerClickListener().onMarkerClick(
						RrkdMarkerFactory.decodeRrkdMarker(marker)) : false;
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		if (this.mMapOptions.getOnRrkdMarkerDragListener() != null) {
			this.mMapOptions.getOnRrkdMarkerDragListener().onMarkerDragStart(
					RrkdMarkerFactory.decodeRrkdMarker(marker));
		}
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		if (this.mMapOptions.getOnRrkdMarkerDragListener() != null) {
			this.mMapOptions.getOnRrkdMarkerDragListener().onMarkerDrag(
					RrkdMarkerFactory.decodeRrkdMarker(marker));
		}
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		if (this.mMapOptions.getOnRrkdMarkerDragListener() != null) {
			this.mMapOptions.getOnRrkdMarkerDragListener().onMarkerDragEnd(
					RrkdMarkerFactory.decodeRrkdMarker(marker));
		}
	}

	/**
	 * Stores the type in the options and applies it to the map right away.
	 */
	public void setMapType(Integer mapType) {
		this.mMapOptions.setMapType(mapType);
		this.mAMap.setMapType(mapType);
	}

	public void setMyLocationEnabled(Boolean myLocationEnabled) {
		// Applied directly to the map without being stored in mMapOptions.
		this.mAMap.setMyLocationEnabled(myLocationEnabled);
	}

	public void setOnMapLoadedListener(
			OnRrkdMapLoadedListener onRrkdMapLoadedListener) {
		this.mMapOptions.setOnMapLoadedListener(onRrkdMapLoadedListener);
		this.mAMap.setOnMapLoadedCallback(this);
	}

	public void setOnCameraChangeListener(
			OnRrkdCameraChangeListener onRrkdCameraChangeListener) {
		this.mMapOptions.setOnCameraChangeListener(onRrkdCameraChangeListener);
		this.mAMap.setOnMapStatusChangeListener(this);
	}

	public RrkdInfoWindowAdapter getInfoWindowAdapter() {
		return this.mMapOptions.getRrkdInfoWindowAdapter();
	}

	public void setInfoWindowAdapter(
			RrkdInfoWindowAdapter rrkdInfoWindowAdapter) {
		this.mMapOptions.setInfoWindowAdapter(rrkdInfoWindowAdapter);
	}

	public void setOnMapTouchListener(
			OnRrkdMapTouchListener onRrkdMapTouchListener) {
		this.mMapOptions.setOnMapTouchListener(onRrkdMapTouchListener);
		this.mAMap.setOnMapTouchListener(this);
	}

	public void setOnMarkerClickListener(
			OnRrkdMarkerClickListener onRrkdMarkerClickListener) {
		this.mMapOptions.setOnMarkerClickListener(onRrkdMarkerClickListener);
		this.mAMap.setOnMarkerClickListener(this);
	}

	public void setUiSettings(RrkdUiSettings rrkdUiSettings) {
		this.mMapOptions.setUiSettings(rrkdUiSettings);
		updateUiSettings(rrkdUiSettings);
	}

	public void setTrafficEnabled(Boolean trafficEnabled) {
		// The value is stored even when null, but only a non-null value reaches the map.
		this.mMapOptions.setTrafficEnabled(trafficEnabled);
		if (trafficEnabled != null) {
			this.mAMap.setTrafficEnabled(trafficEnabled);
		}
	}

	public void setOnMapClickListener(
			OnRrkdMapClickListener onRrkdMapClickListener) {
		this.mAMap.setOnMapClickListener(this);
		this.mMapOptions.setOnMapClickListener(onRrkdMapClickListener);
	}

	public void setOnInfoWindowClickListener(
			RrkdInfoWindow.OnRrkdInfoWindowClickListener onRrkdInfoWindowClickListener) {
		this.mMapOptions
				.setOnInfoWindowClickListener(onRrkdInfoWindowClickListener);
	}

	public void setOnMapLongClickListener(
						  OnRrkdMapLongClickListener onRrkdMapLongClickListener) {
		this.mMapOptions.setOnMapLongClickListener(onRrkdMapLongClickListener);
	}


	public void setOnMyLocationChangeListener(OnRrkdMyLocationChangeListener onMyLocationChangeListener) {
		this.mMapOptions.setOnMyLocationChangeListener(onMyLocationChangeListener);
	}

	public void setOnMarkerDragListener(OnRrkdMarkerDragListener onRrkdMarkerDragListener) {
		this.mMapOptions.setOnMarkerDragListener(onRrkdMarkerDragListener);
	}


	@Override
	public void onInfoWindowClick() {
		// Reads the package-private field directly and does nothing when no listener is set.
		if (mMapOptions.mOnInfoWindowClickListener != null) {
			mMapOptions.mOnInfoWindowClickListener.onInfoWindowClick();
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
		if (this.mMapOptions.getOnRrkdCameraChangeListener() != null) {
			// A new position object is built for each status change, so listeners get a fresh
			// value on every call.
			RrkdCameraPosition position = new RrkdCameraPosition(mapStatus);
			this.mMapOptions.getOnRrkdCameraChangeListener()
					.onCameraChange(position);
		}

		// Skips the circle math entirely while the circle is hidden.
		if (mCircleImageView.getVisibility() == View.GONE){
			return;
		}

		if (mCircleImageView.getTag() != null
				&& mCircleImageView.getTag() instanceof RrkdCenterCircleOptions) {
            // pixels per meter: view diagonal over the visible bounds' diagonal distance
            double distance = DistanceUtil.getDistance(mapStatus.bound.northeast, mapStatus.bound.southwest);
            // Example: a 2203 px diagonal over a 4406 m bound diagonal gives 0.5 px per meter.
            double scale = mCatercorner / distance;
            updateCenterCircleImage(scale);
        }
	}

	/**
	 * Sizes the circle for the given pixels-per-meter scale, with extra height set aside for the
	 * center icon.
	 */
	private void updateCenterCircleImage(double percent) {
		RrkdCenterCircleOptions options = (RrkdCenterCircleOptions) mCircleImageView
				.getTag();
		// The int cast applies before the doubling: radius 301 at 0.5 px per meter gives (int)
		// 150.5 = 150, so 300 px across.
		int size = (int) (options.getRadius() * percent) * 2;
		ViewGroup.LayoutParams layoutParams = mCircleImageView.getLayoutParams();
		// Adds the icon's measured height to the view height and passes the same amount to the
		// square view as bottom padding.
		layoutParams.height = size + mCenterImageView.getMeasuredHeight();
		layoutParams.width = size;
		mCircleImageView.setLayoutParams(layoutParams);
		mCircleImageView.setImageSquareSize(size);
		mCircleImageView.setBottomPadding(mCenterImageView.getMeasuredHeight());
	}

    private void updateCircleImageMatirx(float percent){
        Matrix matrix = mCircleImageView.getImageMatrix();
        matrix.setScale(percent,percent,this.getMeasuredWidth()/2,this.getMeasuredHeight()/2);
        mCircleImageView.setImageMatrix(matrix);
    }

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// Reports the final position once movement ends, through the same camera listener.
		if (this.mMapOptions.getOnRrkdCameraChangeListener() != null) {
			RrkdCameraPosition position = new RrkdCameraPosition(mapStatus);
			this.mMapOptions.getOnRrkdCameraChangeListener()
					.onCameraChangeFinish(position);
		}
	}

	/**
	 * Drag callbacks receive wrappers that RrkdMarkerFactory converts from the Baidu markers.
	 */
	public interface OnRrkdMarkerDragListener {
		void onMarkerDrag(RrkdMarker marker);

		void onMarkerDragEnd(RrkdMarker marker);

		void onMarkerDragStart(RrkdMarker marker);
	}

	public interface OnRrkdMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	/**
	 * onCameraChange fires on every status change and onCameraChangeFinish once movement has
	 * ended.
	 */
	public interface OnRrkdCameraChangeListener {
		void onCameraChange(RrkdCameraPosition rrkdCameraPosition);

		void onCameraChangeFinish(RrkdCameraPosition rrkdCameraPosition);
	}

	public interface OnRrkdMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnRrkdMapTouchListener {
		boolean onMapTouch(MotionEvent event);
	}

	public interface OnRrkdMapClickListener {
		void onMapClick(RrkdLatLng latLng);
	}

	public interface OnRrkdMapLongClickListener{
		void onMapLongClick(RrkdLatLng latLng);
	}

	/**
	 * The boolean returned here is passed straight back to Baidu as this view's marker-click
	 * result.
	 */
	public interface OnRrkdMarkerClickListener {
		boolean onMarkerClick(RrkdMarker rrkdMarker);
	}

	public interface RrkdInfoWindowAdapter {

		View getInfoWindow(RrkdMarker marker);

		View getInfoContents(RrkdMarker marker);

	}

	/**
	 * Exposes the underlying map; changes made through it bypass mMapOptions.
	 */
	public BaiduMap getBaiduMap(){
		return mAMap;
	}

	public LbsMapView getMapview(){return mapview;}

	/**
	 * Mutable holder for app listeners and map settings: setters return this for chaining, and
	 * getters return null for anything unset, which the view treats as not configured.
	 */
	public static class MapOptions {
		private OnRrkdMapLoadedListener mOnMapLoadedListener;
		private OnRrkdCameraChangeListener mOnCameraChangeListener;
		private RrkdInfoWindowAdapter mRrkdInfoWindowAdapter;
		private OnRrkdMapTouchListener mOnMapTouchListener;
		private OnRrkdMarkerClickListener mOnMarkerClickListener;
		private RrkdLocationData mLocationData;
		private RrkdUiSettings mUiSettings;
		private Boolean mTrafficEnabled;
		private Integer mMapType;
		private Boolean mMyLocationEnabled;
		private Float mMyLocationRotateAngle;
		private OnRrkdMapClickListener mOnMapClickListener;
		/**
		 * Package-private so onInfoWindowClick can read it without a getter.
		 */
		RrkdInfoWindow.OnRrkdInfoWindowClickListener mOnInfoWindowClickListener;
		private OnRrkdMapLongClickListener mOnMapLongClickListener;
		private OnRrkdMyLocationChangeListener mOnMyLocationChangeListener;
		private OnRrkdMarkerDragListener mOnMarkerDragListener;

		public MapOptions setInfoWindowAdapter(
				RrkdInfoWindowAdapter rrkdInfoWindowAdapter) {
			this.mRrkdInfoWindowAdapter = rrkdInfoWindowAdapter;
			return this;
		}

		public MapOptions setMyLocationData(RrkdLocationData locationData) {
			this.mLocationData = locationData;
			return this;
		}

		public MapOptions setMapType(Integer mapType) {
			this.mMapType = mapType;
			return this;
		}

		public MapOptions setMyLocationEnabled(Boolean myLocationEnabled) {
			this.mMyLocationEnabled = myLocationEnabled;
			return this;
		}

		public MapOptions setMyLocationRotateAngle(Float myLocationRotateAngle) {
			this.mMyLocationRotateAngle = myLocationRotateAngle;
			return this;
		}

		public MapOptions setOnMapLoadedListener(
				OnRrkdMapLoadedListener onRrkdMapLoadedListener) {
			this.mOnMapLoadedListener = onRrkdMapLoadedListener;
			return this;
		}

		public MapOptions setOnCameraChangeListener(
				OnRrkdCameraChangeListener onRrkdCameraChangeListener) {
			this.mOnCameraChangeListener = onRrkdCameraChangeListener;
			return this;
		}

		public MapOptions setOnMapTouchListener(
				OnRrkdMapTouchListener onRrkdMapTouchListener) {
			this.mOnMapTouchListener = onRrkdMapTouchListener;
			return this;
		}

		public MapOptions setOnMarkerClickListener(
				OnRrkdMarkerClickListener onRrkdMarkerClickListener) {
			this.mOnMarkerClickListener = onRrkdMarkerClickListener;
			return this;
		}

		public MapOptions setUiSettings(RrkdUiSettings uiSettings) {
			this.mUiSettings = uiSettings;
			return this;
		}

		public MapOptions setTrafficEnabled(Boolean trafficEnabled) {
			this.mTrafficEnabled = trafficEnabled;
			return this;
		}

		public MapOptions setOnMapClickListener(
				OnRrkdMapClickListener onRrkdMapClickListener) {
			this.mOnMapClickListener = onRrkdMapClickListener;
			return this;
		}

		public MapOptions setOnInfoWindowClickListener(
				RrkdInfoWindow.OnRrkdInfoWindowClickListener onRrkdInfoWindowClickListener) {
			this.mOnInfoWindowClickListener = onRrkdInfoWindowClickListener;
			return this;
		}

		public MapOptions setOnMapLongClickListener(OnRrkdMapLongClickListener onRrkdMapLongClickListener) {
			this.mOnMapLongClickListener = onRrkdMapLongClickListener;
			return this;
		}

		public MapOptions setOnMyLocationChangeListener(OnRrkdMyLocationChangeListener onMyLocationChangeListener) {
			this.mOnMyLocationChangeListener = onMyLocationChangeListener;
			return this;
		}

		public MapOptions setOnMarkerDragListener(OnRrkdMarkerDragListener onRrkdMarkerDragListener) {
			this.mOnMarkerDragListener = onRrkdMarkerDragListener;
			return this;
		}

		public RrkdLocationData getMyLocationData() {
			return mLocationData;
		}

		public RrkdInfoWindowAdapter getRrkdInfoWindowAdapter() {
			return mRrkdInfoWindowAdapter;
		}

		public OnRrkdMapLoadedListener getOnRrkdMapLoadedListener() {
			return mOnMapLoadedListener;
		}

		public OnRrkdCameraChangeListener getOnRrkdCameraChangeListener() {
			return mOnCameraChangeListener;
		}

		public OnRrkdMapTouchListener getOnRrkdMapTouchListener() {
			return mOnMapTouchListener;
		}

		public OnRrkdMarkerClickListener getOnRrkdMarkerClickListener() {
			return mOnMarkerClickListener;
		}

		public RrkdUiSettings getRrkdUiSettings() {
			return mUiSettings;
		}

		public Boolean isTrafficEnabled() {
			return mTrafficEnabled;
		}

		public OnRrkdMapClickListener getOnRrkdMapClickListener() {
			return mOnMapClickListener;
		}

		public OnRrkdMapLongClickListener getOnRrkdMapLongClickListener() {
			return mOnMapLongClickListener;
		}


		public OnRrkdMyLocationChangeListener getOnMyLocationChangeListener() {
			return mOnMyLocationChangeListener;
		}

		public OnRrkdMarkerDragListener getOnRrkdMarkerDragListener() {
			return mOnMarkerDragListener;
		}

		public Integer getMapType() {
			return mMapType;
		}

		public Boolean isMyLocationEnabled() {
			return mMyLocationEnabled;
		}

		public Float getMylocationRotateAngle() {
			return mMyLocationRotateAngle;
		}
	}
}
