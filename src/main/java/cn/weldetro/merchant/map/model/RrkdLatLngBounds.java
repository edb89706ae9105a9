/*
 * Rectangular coordinate range that wraps Baidu LatLngBounds. It is built from two corner points
 * or through the nested Builder, and including grows it in place.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.model.LatLngBounds;

public class RrkdLatLngBounds {

    /**
     * Set by the two-point constructor or by including. It is null for instances made from an
     * existing LatLngBounds.
     */
    LatLngBounds.Builder builder;
    LatLngBounds latLngBounds;

    public RrkdLatLngBounds(RrkdLatLng point1, RrkdLatLng point2) {
        builder = new LatLngBounds.Builder().include(RrkdLatLngFactory.decodeLatLng(point1)).include(RrkdLatLngFactory.decodeLatLng(point2));
        latLngBounds = builder.build();
    }

    RrkdLatLngBounds(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    /**
     * 判断点是否在范围内
     */
    public boolean contains(RrkdLatLng rrkdLatLng) {

        return latLngBounds.contains(RrkdLatLngFactory.decodeLatLng(rrkdLatLng));
    }

    /**
     * 将一个新点加入范围
     */
    public RrkdLatLngBounds including(RrkdLatLng rrkdLatLng) {
        if (builder == null) {
            // 由已有范围创建时没有builder,以当前范围的两个角点初始化
            builder = new LatLngBounds.Builder().include(latLngBounds.southwest).include(latLngBounds.northeast);
        }
        // The builder keeps every point it has included, so the box only grows. For example,
        // corners (30,120) and (31,121) plus the point (32,119) become (30,119) to (32,121). The
        // method returns this for chaining.
        builder.include(RrkdLatLngFactory.decodeLatLng(rrkdLatLng));
        latLngBounds = builder.build();
        return this;
    }

    public static class Builder {
        private LatLngBounds.Builder builder;

        public Builder() {
            builder = new LatLngBounds.Builder();
        }

        public Builder include(RrkdLatLng rrkdLatLng) {
            builder.include(RrkdLatLngFactory.decodeLatLng(rrkdLatLng));
            return this;
        }

        public RrkdLatLngBounds build() {
            return new RrkdLatLngBounds(builder.build());
        }
    }
}
