/*
 * Converts between MapStatus and RrkdCameraPosition. Decoding returns the very status the wrapper
 * was built from, so a round trip keeps the same object.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.map.MapStatus;

public class RrkdCameraPositionFactory {

    public static MapStatus decodeCameraPosition(RrkdCameraPosition rrkdCameraPosition) {
        return rrkdCameraPosition.cameraPosition;
    }

    public static RrkdCameraPosition decodeRrkdCameraPosition(MapStatus mapStatus) {
        return new RrkdCameraPosition(mapStatus);
    }
}
