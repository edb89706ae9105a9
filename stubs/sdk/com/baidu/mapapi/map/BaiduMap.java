package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays added, the map status (target, zoom, and the bounds
// they give over the view's size), the settings; reports the first layout as loaded and each status set as a change.
public class BaiduMap {
    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 12, rotate;
    private boolean laidOut, loaded;
    private float downX, downY;
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        double deg = MapStatus.degreesPerPixel(zoom);
        double halfLng = Math.max(view.getWidth(), 1) / 2.0 * deg;
        double halfLat = Math.max(view.getHeight(), 1) / 2.0 * deg * Math.cos(Math.toRadians(target.latitude));
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(new LatLng(target.latitude - halfLat, target.longitude - halfLng))
                .include(new LatLng(target.latitude + halfLat, target.longitude + halfLng)).build();
        return new MapStatus(target, zoom, rotate, bound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus before = getMapStatus();
        MapStatus next = update.change.apply(before, view.getWidth(), view.getHeight());
        if (next.target != null) target = next.target;
        if (!Float.isNaN(next.zoom)) zoom = Math.max(3f, Math.min(21f, next.zoom));
        rotate = next.rotate;
        // All three status callbacks run inside this call, one after another, before it returns;
        // the Baidu SDK reports them as the map moves.
        if (statusListener != null) {
            MapStatus now = getMapStatus();
            statusListener.onMapStatusChangeStart(before);
            statusListener.onMapStatusChange(now);
            statusListener.onMapStatusChangeFinish(now);
        }
    }

    /**
     * The update is applied at once, as setMapStatus does; the Baidu SDK animates the change over
     * time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * The duration is ignored, so the change is applied at once, unlike the Baidu SDK, which
     * animates over that many milliseconds.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Nothing is drawn here, so traffic, map type and the user's position mark are not kept. */
    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    /** Only the latest callback is told; one set after loading is told straight away. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        statusListener = l;
    }

    /** No clicks, long clicks or marker gestures are told here (nothing is drawn to hit). */
    public void setOnMapClickListener(OnMapClickListener l) {
    }

    public void setOnMapLongClickListener(OnMapLongClickListener l) {
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        touchListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
    }

    public void setOnMarkerDragListener(OnMarkerDragListener l) {
    }

    void onLayout() {
        if (laidOut) return;
        laidOut = true;
        view.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (loadedCallback != null) loadedCallback.onMapLoaded();
            }
        });
    }

    /** A one-finger drag moves the map with the finger once it lifts (the map's scroll gesture). */
    void onTouch(MotionEvent ev) {
        if (touchListener != null) touchListener.onTouch(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && uiSettings.isScrollGesturesEnabled()
                && (ev.getX() != downX || ev.getY() != downY)) {
            setMapStatus(MapStatusUpdateFactory.scrollBy(Math.round(downX - ev.getX()), Math.round(downY - ev.getY())));
        }
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
