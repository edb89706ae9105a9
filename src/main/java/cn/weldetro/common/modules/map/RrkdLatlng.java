/*
 * Immutable latitude and longitude pair with public final fields set once in the constructor.
 */
package cn.weldetro.common.modules.map;

public class RrkdLatlng {

    public final double latitude;
    public final double longitude;

    public RrkdLatlng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
