/*
 * Wraps a Baidu Marker and forwards title, position, z-index, icons, period, visibility and
 * removal to it. On top of that it keeps a reserve object held only here, and an info window
 * cached against a MapView. Serializable payloads go into the marker's extra-info Bundle under the
 * "object" key, so setObject and setExtraInfo replace each other's Bundle. showInfoWindow does
 * nothing until setMapView has been called and that MapView has an info window adapter. Changing
 * the title or position drops the cached window, so the next show rebuilds it.
 */
package cn.weldetro.merchant.map.model;

import android.os.Bundle;

import cn.weldetro.merchant.map.MapView;

import com.baidu.mapapi.map.Marker;

import java.io.Serializable;
import java.util.ArrayList;

public class RrkdMarker {

    /**
     * Bundle key shared by setObject and getObject. A Bundle given to setExtraInfo can be read
     * through getObject only if it uses this key.
     */
    public static final String BUNLDE_OBJECT = "object";

    MapView mMapView;
    /**
     * Built lazily by showInfoWindow. setTitle and setPosition reset it to null so its content is
     * rebuilt.
     */
    RrkdInfoWindow mRrkdInfoWindow;
    private RrkdLatLng position;
    /**
     * Held only in this wrapper and never passed to the SDK marker.
     */
    private Object reserve;
    Marker marker;

    /**
     * Package-private, so only code in this package can wrap an SDK marker.
     */
    RrkdMarker(Marker marker) {
        this.marker = marker;
    }

    public void setTitle(String title) {
        marker.setTitle(title);
        // Clearing the cache makes the next showInfoWindow ask the adapter for a fresh view that
        // can reflect the new title.
        mRrkdInfoWindow = null;
    }

    void setMapView(MapView mapView) {
        mMapView = mapView;
    }

    public void setZindex(Integer zindex) {
        marker.setZIndex(zindex);
    }

    public void setIcons(ArrayList<RrkdBitmapDescriptor> icons) {
        marker.setIcons(RrkdBitmapDescriptorFactory.decodeBitmapDescriptors(icons));
    }

    /**
     * Replaces the whole extra-info Bundle with a new one holding only this object. Any other keys
     * set through setExtraInfo are lost.
     */
    public void setObject(Serializable object) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNLDE_OBJECT, object);
        marker.setExtraInfo(bundle);
    }

    public void setExtraInfo(Bundle bundle) {
        marker.setExtraInfo(bundle);
    }

    public void setPeriod(int period) {
        marker.setPeriod(period);
    }

    public void setPosition(RrkdLatLng latLng) {
        marker.setPosition(RrkdLatLngFactory.decodeLatLng(latLng));
        // The cached window was anchored at the old position, so it is cleared for showInfoWindow
        // to rebuild at the new one.
        mRrkdInfoWindow = null;
    }

    public void setReserve(Object reserve) {
        this.reserve = reserve;
    }

    public Object getReserve() {
        return reserve;
    }

    public String getTitle() {
        return marker.getTitle();
    }

    public RrkdLatLng getPosition() {
        // Reads the position from the SDK marker on each call and converts it. Gives null if the
        // marker reports no position.
        return RrkdLatLngFactory.decodeRrkdLatLng(marker.getPosition());
    }

    public Integer getZindex() {
        return marker.getZIndex();
    }

    public ArrayList<RrkdBitmapDescriptor> getIcons() {
        // Gives null, not an empty list, when the SDK marker has no icons. Otherwise it returns
        // new wrappers around the same descriptors.
        return marker.getIcons() == null ? null : RrkdBitmapDescriptorFactory.decodeRrkdBitmapDescriptors(marker.getIcons());
    }

    public Object getObject() {
        // Gives null when no Bundle is set or the Bundle has no entry under the object key.
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            return bundle.getSerializable(BUNLDE_OBJECT);
        } else {
            return null;
        }
    }

    public int getPeriod() {
        return marker.getPeriod();
    }

    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    public void hideInfoWindow() {
        // Does nothing until setMapView has been called and the MapView has an adapter.
        if (mMapView != null && mMapView.getInfoWindowAdapter() != null) {
            mMapView.hideInfoWindow();
        }
    }

    /**
     * The window is created on the first call with the position and adapter view of that moment,
     * using a y offset of 0. Later calls reuse it until the position or title changes.
     */
    public void showInfoWindow() {
        if (mMapView != null && mMapView.getInfoWindowAdapter() != null) {
            MapView.RrkdInfoWindowAdapter adapter = mMapView.getInfoWindowAdapter();
            if (mRrkdInfoWindow == null) {
                // The adapter builds the view for this marker, and getPosition re-reads the SDK
                // position at this moment.
                mRrkdInfoWindow = new RrkdInfoWindow(adapter.getInfoWindow(RrkdMarker.this), getPosition(), 0);
            }
            // The cached window is shown as it was built, even if the adapter would now give a
            // different view, unless setTitle or setPosition has cleared it.
            mMapView.showInfoWindow(mRrkdInfoWindow);
        }
    }

    public void remove() {
        marker.remove();
    }

    /**
     * marker的配置项
     */
    public static class RrkdMarkerOptions {
        private CharSequence title;
        private String snippet;
        private Integer zIndex;
        private Boolean flat;
        private RrkdLatLng position;
        private RrkdBitmapDescriptor icon;
        private Float anchorU;
        private Float anchorV;
        private Boolean draggable; // 可拖拽
        private Boolean visible; // 可见性
        private Boolean perspective; // 近大远小的效果
        /**
         * These are plain ints, so unlike the other getters, getOffsetX and getOffsetY return 0
         * rather than null when unset.
         */
        private int offsetX, offsetY;
        private Boolean gps;
        private Object reserve; // 保存的对象

        public RrkdMarkerOptions() {

        }

        public RrkdMarkerOptions position(RrkdLatLng latLng) {
            this.position = latLng;
            return this;
        }

        public RrkdMarkerOptions zIndex(Integer zIndex) {
            this.zIndex = zIndex;
            return this;
        }

        public RrkdMarkerOptions perspective(Boolean perspective) {
            this.perspective = perspective;
            return this;
        }

        public RrkdMarkerOptions setFlat(Boolean flat) {
            this.flat = flat;
            return this;
        }

        public RrkdMarkerOptions icon(RrkdBitmapDescriptor icon) {
            this.icon = icon;
            return this;
        }

        public RrkdMarkerOptions anchor(Float anchorU, Float anchorV) {
            this.anchorU = anchorU;
            this.anchorV = anchorV;
            return this;
        }

        public RrkdMarkerOptions setInfoWindowOffset(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public RrkdMarkerOptions title(CharSequence title) {
            // RrkdMapUtils sets this only for non-empty titles, so it stays null otherwise.
            this.title = title;
            return this;
        }

        public RrkdMarkerOptions snippet(String snippet) {
            this.snippet = snippet;
            return this;
        }

        // 可拖拽
        public RrkdMarkerOptions draggable(boolean draggable) {
            // The primitive argument is boxed, so once this is called getDraggable cannot return
            // null.
            this.draggable = draggable;
            return this;
        }

        // 可见性
        public RrkdMarkerOptions visible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public RrkdMarkerOptions setGps(boolean gps) {
            this.gps = gps;
            return this;
        }

        // 保存的对象
        public RrkdMarkerOptions setReserve(Object reserve) {
            // Stored only on the options; RrkdMarker has its own reserve field, set through its
            // own setter.
            this.reserve = reserve;
            return this;
        }

        public Boolean getPerspective() {
            return perspective;
        }

        public RrkdLatLng getPosition() {
            return position;
        }

        public Boolean getFlat() {
            return flat;
        }

        public RrkdBitmapDescriptor getIcon() {
            return icon;
        }

        public Float getAnchorU() {
            return anchorU;
        }

        public Float getAnchorV() {
            return anchorV;
        }

        public Integer getOffsetX() {
            return offsetX;
        }

        public Integer getOffsetY() {
            return offsetY;
        }

        public CharSequence getTitle() {
            return title;
        }

        public String getSnippet() {
            return snippet;
        }

        public Boolean getDraggable() {
            return draggable;
        }

        public Boolean getVisible() {
            return visible;
        }

        public Boolean getGps() {
            return gps;
        }

        public Integer getZIndex() {
            return zIndex;
        }

        public Object getReserve() {
            return reserve;
        }
    }
}
