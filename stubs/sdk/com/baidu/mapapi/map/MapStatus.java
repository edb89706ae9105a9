package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

// Stand-in for the Baidu map SDK's MapStatus: centre, zoom level and (from the map) the visible bounds.
// A status built without a target or zoom leaves the map's own when applied.
public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;
    final float rotate;

    MapStatus(LatLng target, float zoom, float rotate, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.bound = bound;
    }

    /** Degrees of longitude one pixel spans at a zoom level (a 256-pixel world at zoom 0). */
    static double degreesPerPixel(float zoom) {
        return 360 / (256 * Math.pow(2, zoom));
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN, rotate;

        public Builder() {
        }

        public Builder(MapStatus status) {
            target = status.target;
            zoom = status.zoom;
            rotate = status.rotate;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, rotate, null);
        }
    }
}
