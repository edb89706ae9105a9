/*
 * Calls Baidu's geocoding and place-suggestion web services and turns their JSON into app models.
 * Each public method builds query parameters and issues a GET through the shared
 * HttpRequestClient. It passes an anonymous LbsResponseHandler, which unwraps the status/result
 * envelope before its onResult parses the payload. Both geoAddress overloads hit the same geocoder
 * URL: passing coordinates asks for an address, and passing city and address asks for coordinates.
 * Transport errors, non-zero statuses and JSON errors all end in onFail, which reports to the geo
 * listener unless a subclass overrides it, as the suggestion search does.
 */
package cn.weldetro.merchant.map;

import android.content.Context;

import cn.weldetro.common.modules.http.HttpRequestClient;
import cn.weldetro.common.modules.http.HttpResponseHandler;
import cn.weldetro.common.modules.http.RequestParams;
import cn.weldetro.merchant.map.model.RrkdLatLng;
import cn.weldetro.merchant.model.Address;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图 Web 服务：地理编码、逆地理编码、地点输入提示（百度坐标），回调在主线程
 */
public class LbsMapUtils {

    private static final String URL_GEOCODER = "http://api.map.baidu.com/geocoder/v2/";
    private static final String URL_SUGGESTION = "http://api.map.baidu.com/place/v2/suggestion";

    /**
     * 逆地理编码：坐标 → 地址（省、市、区、详细地址）
     */
    public static void geoAddress(Context context, final double lat, final double lon, final OnRrkdGeoResultListener listener) {
        RequestParams params = new RequestParams();
        // The location is sent as "lat,lon", e.g. 31.23 and 121.47 become "31.23,121.47".
        params.put("location", lat + "," + lon);
        params.put("output", "json");
        HttpRequestClient.getInstance().get(context, URL_GEOCODER, params, new LbsResponseHandler(listener) {
            @Override
            void onResult(Object result) throws JSONException {
                JSONObject json = (JSONObject) result;
                JSONObject component = json.getJSONObject("addressComponent");
                Address address = new Address();
                address.setProvince(component.optString("province"));
                address.setCity(component.optString("city"));
                address.setCounty(component.optString("district"));
                address.setAddress(json.optString("formatted_address"));
                // The stored coordinates are the ones requested, not values read back from the
                // response, so the Address matches the point the caller asked about.
                address.setLat(lat);
                address.setLon(lon);
                // Only onGetAddress fires here; onGetCoordinate belongs to the forward overload,
                // so one listener can serve both kinds of request.
                listener.onGetAddress(address);
            }
        });
    }

    /**
     * 地理编码：城市内的地址 → 坐标
     */
    public static void geoAddress(Context context, String city, String address, final OnRrkdGeoResultListener listener) {
        RequestParams params = new RequestParams();
        params.put("address", address);
        params.put("city", city);
        params.put("output", "json");
        HttpRequestClient.getInstance().get(context, URL_GEOCODER, params, new LbsResponseHandler(listener) {
            @Override
            void onResult(Object result) throws JSONException {
                // A response without location throws JSONException, which the handler turns into
                // onGeoFailure with the HTTP status code.
                JSONObject location = ((JSONObject) result).getJSONObject("location");
                listener.onGetCoordinate(new RrkdLatLng(location.getDouble("lat"), location.getDouble("lng")));
            }
        });
    }

    /**
     * 城市内的地点输入提示，无坐标的提示项不返回
     */
    public static void suggestionSearch(Context context, String city, String keyword, final OnRrkdSuggestionSearchListener listener) {
        RequestParams params = new RequestParams();
        params.put("query", keyword);
        params.put("region", city);
        params.put("city_limit", "true");
        params.put("output", "json");
        // The geo listener is null because this handler overrides onFail, and the default onFail
        // is the only place that uses it.
        HttpRequestClient.getInstance().get(context, URL_SUGGESTION, params, new LbsResponseHandler(null) {
            @Override
            void onResult(Object result) throws JSONException {
                JSONArray array = (JSONArray) result;
                List<Address> list = new ArrayList<Address>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    JSONObject location = item.optJSONObject("location");
                    // Items without a location object are dropped, so three items with one lacking
                    // coordinates give a list of two. An empty array gives an empty list, which is
                    // still passed to the listener.
                    if (location == null) {
                        continue;
                    }
                    Address address = new Address();
                    // Tags the origin as SEARCH; the geocoder paths leave FromType unset.
                    address.setFromType(Address.FromType.SEARCH);
                    address.setProvince(item.optString("province"));
                    address.setCity(item.optString("city"));
                    address.setCounty(item.optString("district"));
                    // The place name, not a formatted address, is stored as the detail address.
                    address.setAddress(item.optString("name"));
                    address.setLat(location.getDouble("lat"));
                    address.setLon(location.getDouble("lng"));
                    list.add(address);
                }
                listener.onSuggestionSearched(list);
            }

            @Override
            void onFail(int code, String content) {
                // Only the code is forwarded; the raw response body is dropped.
                listener.onSuggestionSearchFail(code);
            }
        });
    }

    /**
     * 百度 Web 服务返回 {"status":0,"result":...}，status 非 0 为失败
     */
    private abstract static class LbsResponseHandler extends HttpResponseHandler {
        /**
         * Receives failures through the default onFail; it may be null when a subclass overrides
         * onFail.
         */
        private OnRrkdGeoResultListener mGeoListener;

        LbsResponseHandler(OnRrkdGeoResultListener geoListener) {
            mGeoListener = geoListener;
        }

        /**
         * Called only once status is 0, with the value under "result": a JSONObject for the
         * geocoder and a JSONArray for suggestions. A JSONException thrown here lands in the catch
         * in onSuccess.
         */
        abstract void onResult(Object result) throws JSONException;

        /**
         * Default failure route. The code is the Baidu status or the HTTP status, depending on
         * where the failure was found.
         */
        void onFail(int code, String content) {
            mGeoListener.onGeoFailure(code, content);
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // Parsing and onResult share one try, so a malformed body, a missing status or result,
            // or a missing field inside onResult all become onFail with the HTTP status.
            try {
                JSONObject json = new JSONObject(content);
                int status = json.getInt("status");
                // A successful HTTP reply can still carry an error: any non-zero status, e.g. 2,
                // is passed on as the code together with the raw body.
                if (status != 0) {
                    onFail(status, content);
                    return;
                }
                onResult(json.get("result"));
            } catch (JSONException e) {
                onFail(statusCode, content);
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // Transport or HTTP errors skip JSON handling and go straight to onFail with the HTTP
            // code.
            onFail(statusCode, content);
        }
    }

    /**
     * Shared by both geoAddress overloads. On success a request reports through the coordinate or
     * address callback, and otherwise through onGeoFailure.
     */
    public interface OnRrkdGeoResultListener {
        void onGetCoordinate(RrkdLatLng latLng);

        void onGetAddress(Address address);

        /**
         * statusCode is the Baidu status for a non-zero reply and the HTTP status otherwise;
         * responseString is the raw body.
         */
        void onGeoFailure(int statusCode, String responseString);
    }

    /**
     * rCode follows the same rule as the statusCode of onGeoFailure.
     */
    public interface OnRrkdSuggestionSearchListener {
        void onSuggestionSearched(List<Address> addresses);

        void onSuggestionSearchFail(int rCode);
    }
}
