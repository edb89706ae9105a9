/*
 * Converts single points and lists between RrkdLatLng and Baidu LatLng, creating new objects.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RrkdLatLngFactory {

    public static RrkdLatLng decodeRrkdLatLng(LatLng latLng) {
        RrkdLatLng rrkdLatLng = null;
        // A null latLng is caught and its stack trace printed, so the caller gets null instead of
        // an exception.
        try {
            rrkdLatLng = new RrkdLatLng(latLng.latitude, latLng.longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rrkdLatLng;

    }

    public static LatLng decodeLatLng(RrkdLatLng rrkdLatLng) {
        // This direction has no such guard: a null argument throws NullPointerException.
        return new LatLng(rrkdLatLng.latitude, rrkdLatLng.longitude);
    }

    public static List<LatLng> decodeLatLngs(List<RrkdLatLng> rrkdLatLngs) {
        List<LatLng> latLng = new ArrayList<>();
        // Keeps input order. An empty list gives an empty list, and a null element throws.
        for (int i = 0; i < rrkdLatLngs.size(); i++) {
            RrkdLatLng rlatLng = rrkdLatLngs.get(i);
            LatLng llatLng = new LatLng(rlatLng.latitude, rlatLng.longitude);
            latLng.add(llatLng);
        }
        return latLng;
    }
}
