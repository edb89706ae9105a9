/*
 * Converts a point between GCJ-02 and BD-09 with a polar-offset formula: it nudges the radius and
 * angle by small sine and cosine terms, then shifts by fixed offsets. Both methods take lat before
 * lon and return a new array in the same order.
 */
package cn.weldetro.merchant.utils;

/**
 * 火星坐标（GCJ-02）与百度坐标（BD-09）互转，返回 {lat, lon}
 */
public class LatLngConverterUtil {

    /**
     * π scaled by 3000/180, used as the frequency of the small sine and cosine corrections applied
     * to radius and angle.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * GCJ-02 → BD-09
     */
    public static double[] bd_encrypt(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * BD-09 → GCJ-02
     */
    public static double[] bd_decrypt(double lat, double lon) {
        // Removes the fixed shift that bd_encrypt adds last, then subtracts the corrections, which
        // are evaluated at the shifted point, so a round trip is approximate rather than exact.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
