/*
 * Hands out the SDK PolylineOptions held by an RrkdPolylineOptions, without copying it.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.map.PolylineOptions;

public class RrkdPolylineOptionsFactory {
    public static PolylineOptions decodePolylineOptions(RrkdPolylineOptions options){
        return options.polylineOptions;
    }
}
