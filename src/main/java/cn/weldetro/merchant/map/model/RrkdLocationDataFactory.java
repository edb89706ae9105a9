/*
 * Unwraps an RrkdLocationData into the Baidu MyLocationData it was built with.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.map.MyLocationData;

public class RrkdLocationDataFactory {

    public static MyLocationData decodeMyLocationData(RrkdLocationData locationData) {
        return locationData.myLocationData;
    }

}
