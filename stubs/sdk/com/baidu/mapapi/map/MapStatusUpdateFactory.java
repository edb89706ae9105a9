package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: moves and zooms of the map status.
public class MapStatusUpdateFactory {
    public static MapStatusUpdate zoomIn() {
        return zoomBy(1);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate((s, w, h) -> new MapStatus(s.target, zoom, s.rotate, null));
    }

    public static MapStatusUpdate zoomBy(final float amount) {
        return new MapStatusUpdate((s, w, h) -> new MapStatus(s.target, s.zoom + amount, s.rotate, null));
    }

    /** Zooms about the centre; the focus point is not kept in place. */
    public static MapStatusUpdate zoomBy(float amount, Point focus) {
        return zoomBy(amount);
    }

    /**
     * The centre moves by a flat degrees-per-pixel estimate at the current zoom, unlike the Baidu
     * SDK, which scrolls through the map's projection so the view shifts by exactly those pixels.
     */
    public static MapStatusUpdate scrollBy(final int xPixel, final int yPixel) {
        return new MapStatusUpdate((s, w, h) -> {
            double deg = MapStatus.degreesPerPixel(s.zoom);
            LatLng t = new LatLng(s.target.latitude - yPixel * deg * Math.cos(Math.toRadians(s.target.latitude)),
                    s.target.longitude + xPixel * deg);
            return new MapStatus(t, s.zoom, s.rotate, null);
        });
    }

    public static MapStatusUpdate newLatLng(final LatLng latLng) {
        return new MapStatusUpdate((s, w, h) -> new MapStatus(latLng, s.zoom, s.rotate, null));
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new MapStatusUpdate((s, w, h) -> new MapStatus(latLng, zoom, s.rotate, null));
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate((s, w, h) -> status);
    }

    /** Centres the bounds and takes the largest zoom at which they fit the map view. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate((s, w, h) -> fit(s, bounds, w, h));
    }

    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height) {
        return new MapStatusUpdate((s, w, h) -> fit(s, bounds, width, height));
    }

    private static MapStatus fit(MapStatus s, LatLngBounds b, int width, int height) {
        if (b == null) return s;
        LatLng c = new LatLng((b.northeast.latitude + b.southwest.latitude) / 2,
                (b.northeast.longitude + b.southwest.longitude) / 2);
        double lngSpan = b.northeast.longitude - b.southwest.longitude;
        double latSpan = b.northeast.latitude - b.southwest.latitude;
        double cos = Math.cos(Math.toRadians(c.latitude));
        double zx = lngSpan > 0 ? log2(360.0 * Math.max(width, 1) / (256 * lngSpan)) : Double.MAX_VALUE;
        double zy = latSpan > 0 ? log2(360.0 * Math.max(height, 1) * cos / (256 * latSpan)) : Double.MAX_VALUE;
        double z = Math.min(zx, zy);
        return new MapStatus(c, z == Double.MAX_VALUE ? s.zoom : (float) z, s.rotate, null);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
