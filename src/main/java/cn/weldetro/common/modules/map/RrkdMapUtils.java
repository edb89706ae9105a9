/*
 * Parses latitude and longitude strings into an RrkdLatlng; null or non-numeric input prints the
 * stack trace and yields null, e.g. ("30.5", "x") returns null.
 */
package cn.weldetro.common.modules.map;

public class RrkdMapUtils {
    public static RrkdLatlng parserLatLng(String lat, String lng) {
        double plat;
        double plng;
        RrkdLatlng latlng = null;
        try {
            plat = Double.valueOf(lat);
            plng = Double.valueOf(lng);
            latlng = new RrkdLatlng(plat, plng);
        } catch (NumberFormatException | NullPointerException ne) {
            ne.printStackTrace();
        }
        return latlng;
    }
}
