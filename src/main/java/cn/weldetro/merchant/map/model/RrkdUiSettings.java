/*
 * Holds map UI toggles as boxed Booleans, so each one starts as null and can be told apart from
 * false.
 */
package cn.weldetro.merchant.map.model;

public class RrkdUiSettings {
    public Boolean allGesturesEnabled;
    public Boolean zoomGesturesEnabled;
    public Boolean scrollGesturesEnabled;
    public Boolean compassEnabled;
    public Boolean zoomControlsEnabled;
    public Boolean myLocationButtonEnabled;
}
