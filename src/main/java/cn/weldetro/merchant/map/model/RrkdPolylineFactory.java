/*
 * Wraps an SDK Polyline in a new RrkdPolyline on each call.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.map.Polyline;

public class RrkdPolylineFactory {
    public static RrkdPolyline decodeRrkdPolyline(Polyline polyline) {
        return new RrkdPolyline(polyline);
    }
}
