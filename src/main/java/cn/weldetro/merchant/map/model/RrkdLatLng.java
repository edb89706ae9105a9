/*
 * Immutable, serializable latitude and longitude pair used across the map wrapper in place of the
 * SDK's LatLng.
 */
package cn.weldetro.merchant.map.model;

import java.io.Serializable;

public class RrkdLatLng implements Serializable {

    /**
     * 纬度
     */
    public final double latitude;

    /**
     * 经度
     */
    public final double longitude;

    public RrkdLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
