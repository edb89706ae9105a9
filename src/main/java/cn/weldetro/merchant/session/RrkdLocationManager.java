/*
 * Wraps the location SDK client to track the device position and keep the latest result both in
 * memory and in the default preferences. start registers a listener that receives repeated fixes,
 * adapts the scan interval to the reported speed, and stores each successful fix as the current
 * address and city. startOnceLocation runs a separate client that stops after its first callback.
 * reverseCurrGeoCode posts the current coordinates to a server and replaces the stored address and
 * city with the text it returns. Readers such as getLocationAddress and getLocationCity fall back
 * from memory to the preference cache, and start and stop return early when the running state
 * already matches.
 */
package cn.weldetro.merchant.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.util.NetworkUtil;
import cn.weldetro.merchant.http.task.CommonStringTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.utils.JsonParseUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度地图定位管理类
 *
 */
public class RrkdLocationManager {

    private static final String TAG = RrkdLocationManager.class.getSimpleName();
    /**
     * 最后一次定位时的地点
     */
    private static final String KEY_LAST_ADDRESS = "location_address";

    /**
     * 最后一次定位时的城市
     */
    private static final String KEY_LAST_CITY = "location_city";

    /**
     * Default scan interval in seconds; the code multiplies it by 1000 when passing it to
     * setScanSpan.
     */
    private static final int SPAN_INTERVAL = 30;

    private static RrkdLocationManager instance;

    private Context mContext;
    /**
     * 当前定位位置。
     */
    private Address mCurrentAddress = null;
    /**
     * 保存经纬度反查的位置。
     */
    private Address mGeocodeAddress = null;
    private String mLocationCity; // 当前定位城市
    private boolean isRunning = false; // 是否在定位中
    private LocationClient mLocationClient = null;
    private LocationClientOption locationOption;
    private SharedPreferences mSharedPreferences;
    /**
     * Shared by the continuous listener and every one-shot request, so it counts successful fixes
     * from both; it is used only in log lines.
     */
    private int mCount; // 定位回调次数

    private RrkdLocationManager(Context context) {
        super();
        mContext = context;
        mLocationClient = new LocationClient(context);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * synchronized makes the first call create the single instance; context arguments on later
     * calls are ignored.
     */
    public static synchronized RrkdLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new RrkdLocationManager(context);
        }
        return instance;
    }

    public synchronized void start() {
        // Calls made while already running return without setting options or registering the
        // listener again.
        if (isRunning || mLocationClient == null) return;

        Logger.i(TAG, "==========LocationManager Start==========");
        isRunning = true;

        // The option object is kept in a field because the listener later changes its scan span
        // and applies it again; the listener is registered only here, so it never fires before
        // this object exists.
        locationOption = new LocationClientOption(); // 定位精度设置
        locationOption.setCoorType("bd09ll");// 中国国内使用，
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setIsNeedAddress(true);// 反地理编码
        locationOption.setProdName("");// 设置产品线名称。
        locationOption.setOpenGps(true);// 打开gps
        locationOption.setScanSpan(SPAN_INTERVAL * 1000);
        mLocationClient.setLocOption(locationOption);
        mLocationClient.registerLocationListener(mLocationListener);
        mLocationClient.start();
    }

    /**
     * 手动定位one shot location;
     */
    public void startOnceLocation(Context context, final CurrentLocationListener listener) {
        // Each call builds its own client, independent of the one used by start, and stops it
        // after the first callback whether or not the fix succeeded; onLocationFinished is
        // reported in both cases.
        final LocationClient mapLocation = new LocationClient(context);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setCoorType("bd09ll");// 中国国内使用，
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setIsNeedAddress(true);// 反地理编码
        mapLocation.setLocOption(locationOption);
        mapLocation.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (!isError(location)) {
                    mCount++;
                    Logger.d(TAG, "手动定位成功: times=" + mCount + "(lat=" + location.getLatitude() + "  lon=" + location.getLongitude() + ")");
                    Logger.d(TAG, "手动定位地址：" + location.getAddrStr());
                    // Unlike the continuous listener, this puts the full address string into
                    // address and street plus number into the additional address, and it does not
                    // store the city separately.
                    Address addr = new Address();
                    addr.setLon(location.getLongitude());
                    addr.setLat(location.getLatitude());
                    addr.setProvince(location.getProvince() == null ? "" : location.getProvince());
                    addr.setCity(location.getCity() == null ? "" : location.getCity());
                    addr.setCounty(location.getDistrict() == null ? "" : location.getDistrict());
                    addr.setAddress(location.getAddrStr() == null ? "" : location.getAddrStr());
                    // getStreet and getStreetNumber are concatenated, each replaced by "" when null.
                    addr.setAdditionaladdress((location.getStreet() == null ? "" : location.getStreet())
                            + (location.getStreetNumber() == null ? "" : location.getStreetNumber()));
                    // 保存定位结果
                    updateLocationAddress(addr);
                    if (listener != null)
                        listener.onLocationResult(addr);
                } else {
                    // 定位失败
                    Logger.e(TAG, "location Error, ErrCode:" + location.getTime());
                }
                mapLocation.stop();
                if (listener != null)
                    listener.onLocationFinished();
            }
        });
        mapLocation.start();
    }

    /**
     * 判断定位结果是否失败
     */
    public boolean isError(BDLocation location) {
        boolean bError = false;
        // A null location counts as a failure; otherwise only the listed location type codes are
        // failures and every other code is treated as success.
        if (location == null) {
            return true;
        }
        int iLocType = location.getLocType();
        // 定位失败的返回码
        switch (iLocType) {
            case 0:
                bError = true;
                break;
            case 62:
                bError = true;
                break;
            case 63:
                bError = true;
                break;
            case 67:
                bError = true;
                break;
            case 68:
                bError = true;
                break;
            case 167:
                bError = true;
                break;
            default:
        }
        return bError;
    }

    public synchronized void stop() {
        if (!isRunning || mLocationClient == null) return;

        Logger.i(TAG, "==========LocationManager Stop==========");
        isRunning = false;
        // Only the continuous client is stopped here; one-shot clients stop themselves inside
        // their callback.
        mLocationClient.stop();
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 定位SDK监听函数
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (!isError(location)) { // 定位成功
                mCount++;
                Logger.d(TAG, "定位成功: times=" + mCount + "(lat=" + location.getLatitude() + "  lon=" + location.getLongitude() + ")");
                Logger.d(TAG, "定位地址：" + location.getAddrStr());
                Logger.d(TAG, "定位速度：" + location.getSpeed());
                // The next scan interval follows the reported speed: below 1 it becomes 60 s,
                // above 10 it becomes 5 s, otherwise the 30 s default; for example, a speed of
                // exactly 10 still gives 30 s.
                if(location.getSpeed()<1.0f){
                    locationOption.setScanSpan(60 * 1000);
                    mLocationClient.setLocOption(locationOption);
                }else if(location.getSpeed()>10.0f){
                    locationOption.setScanSpan(5 *1000);
                    mLocationClient.setLocOption(locationOption);
                }else{
                    locationOption.setScanSpan(SPAN_INTERVAL * 1000);
                    mLocationClient.setLocOption(locationOption);
                }
                Address addr = new Address();
                addr.setLat(location.getLatitude());
                addr.setLon(location.getLongitude());
                addr.setProvince(location.getProvince() == null ? "" : location.getProvince());
                addr.setCity(location.getCity() == null ? "" : location.getCity());
                addr.setCounty(location.getDistrict() == null ? "" : location.getDistrict());
                // Street and number are joined only when a number exists; for example, a null
                // street with number "12" gives "12", and an empty number gives just the street or
                // "".
                if (!TextUtils.isEmpty(location.getStreetNumber())) {
                    addr.setAddress((location.getStreet() == null ? "" : location.getStreet()) + location.getStreetNumber());
                } else {
                    addr.setAddress(location.getStreet() == null ? "" : location.getStreet());
                }
                addr.setAdditionaladdress("");
                // 保存定位结果
                saveLocationCity(addr.getCity());
                // The city is stored first, both in mLocationCity and in preferences, and then the
                // address; getLocationCity prefers that in-memory city.
                updateLocationAddress(addr);
            } else {
                // After a failure the interval falls back to 60 s until a successful fix sets it
                // again.
                Logger.d(TAG, "location error:" + location.getLocType());
                // 定位失败
                locationOption.setScanSpan(60*1000);
                mLocationClient.setLocOption(locationOption);
            }
        }
    };

    /**
     * 更新当前位置
     */
    private void updateLocationAddress(Address addr) {
        if (mCurrentAddress == null) {
            // The first result goes through the copy constructor; later results are passed to
            // clone on the existing object instead of replacing the reference.
            mCurrentAddress = new Address(addr);
        } else {
            mCurrentAddress.clone(addr);
        }

        // Every update is also written to preferences, which getCacheLocationAddress reads when no
        // in-memory address has text.
        saveLocationAddress(addr);

    }

    /**
     * 保存定位时的地址
     */
    private void saveLocationAddress(Address addr) {
        SharedPreferences.Editor editor;
        editor = mSharedPreferences.edit();
        editor.putString(KEY_LAST_ADDRESS, JsonParseUtil.toJSONString(addr));
        editor.commit();
    }

    /**
     * 获取当前位置
     *
     * @return 地址
     */
    public Address getCurrentAddress() {
        // Returns a copy whenever a current address exists, even one with empty text; only when
        // none exists does it fall back to getLocationAddress, which can return null.
        return mCurrentAddress != null ? new Address(mCurrentAddress) : getLocationAddress();
    }

    /**
     * 获取定位地址或上次定位缓存地址
     */
    public Address getLocationAddress() {
        Address addr;
        // Order of preference: the current address, then the last reverse-geocoding snapshot, then
        // the preference cache; an in-memory address with empty text is skipped.
        if (mCurrentAddress != null && !TextUtils.isEmpty(mCurrentAddress.getAddress())) {
            Logger.d(TAG, "返回当前地址:" + mCurrentAddress.toString());
            addr = new Address(mCurrentAddress);
        } else if (mGeocodeAddress != null && !TextUtils.isEmpty(mGeocodeAddress.getAddress())) {
            Logger.d(TAG, "返回当前地址:" + mGeocodeAddress.toString());
            addr = new Address(mGeocodeAddress);
        } else {
            Logger.d(TAG, "返回缓存地址:" + getCacheLocationAddress());
            addr = getCacheLocationAddress();
        }
        return addr;
    }

    /**
     * 从缓存中获取定位地址
     *
     * @return 地址
     */
    private Address getCacheLocationAddress() {
        String json = mSharedPreferences.getString(KEY_LAST_ADDRESS, "");
        Address addr = null;
        // Returns null when nothing has been cached yet, so callers of this path must check for
        // null.
        if (!TextUtils.isEmpty(json))
            addr = cn.weldetro.merchant.utils.JsonParseUtil.parseObject(json, Address.class);
        return addr;
    }

    /**
     * 获取定位时的城市,优先取内存
     */
    public String getLocationCity() {
        String city;
        // Lookup order: the city in memory, then the cached city key, then the city of
        // getLocationAddress, and finally an empty string.
        if (!TextUtils.isEmpty(mLocationCity)) {
            city = mLocationCity;
        } else {
            city = mSharedPreferences.getString(KEY_LAST_CITY, "");
            if (TextUtils.isEmpty(city)) {
                Address addr = getLocationAddress();
                if (addr != null && !TextUtils.isEmpty(addr.getCity())) {
                    city = addr.getCity();
                } else {
                    city = "";
                }
            }
        }

        return city;
    }

    /**
     * 更新缓存城市
     *
     * @param city 缓存城市
     */
    private void saveLocationCity(String city) {
        // Both the field and the preference are updated, so getLocationCity can answer from memory
        // and a restart still finds the last city.
        mLocationCity = city;
        SharedPreferences.Editor editor;
        editor = mSharedPreferences.edit();
        editor.putString(KEY_LAST_CITY, city);
        editor.commit();
    }

    /**
     * 反查当前位置。如果定位地址为空，回调空结果
     *
     * @param context        上下文
     * @param searchListener 回调接口
     */
    public void reverseCurrGeoCode(Context context, final ReverseGeoCodeListenrer searchListener) {
        // Without a network connection the method only shows a toast and returns; no listener
        // callback runs, not even onSearchStarted.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "连接失败，请检查网络连接！", Toast.LENGTH_LONG).show();
            return;
        }
        if (searchListener != null)
            searchListener.onSearchStarted();

        if (mCurrentAddress == null) {
            Logger.e(TAG, "mCurrentAddress = null");
        } else {
            Logger.e(TAG, "mCurrentAddress = " + mCurrentAddress.toString());
        }
        // With no current address the listener gets a null result and then onSearchFinished, so it
        // still sees a start, a result and a finish.
        if (mCurrentAddress == null) {
            if (searchListener != null) {
                searchListener.onSearchResult(null);
                searchListener.onSearchFinished();
            }
            return;
        }
        // The snapshot fixes the coordinates sent to the server and reused in the reply handler,
        // so a fix arriving in the meantime does not change them; it also serves as a fallback in
        // getLocationAddress.
        mGeocodeAddress = new Address(mCurrentAddress);

        CommonStringTask task = new CommonStringTask();
        task.setCallback(new RrkdHttpResponseHandler<String>() {
            @Override
            public void onSuccess(String info) {
                JSONObject jsonInfo;
                try {
                    jsonInfo = new JSONObject(info);
                    Address addr = new Address();
                    addr.setProvince(jsonInfo.optString("province") == null ? "" : jsonInfo.optString("province"));
                    addr.setCity(jsonInfo.optString("city") == null ? "" : jsonInfo.optString("city"));
                    addr.setCounty(jsonInfo.optString("county") == null ? "" : jsonInfo.optString("county"));
                    addr.setAddress(jsonInfo.optString("address") == null ? "" : jsonInfo.optString("address"));
                    // The reply supplies only text fields; the coordinates come from the snapshot
                    // that was sent.
                    addr.setLat(mGeocodeAddress.getLat());
                    addr.setLon(mGeocodeAddress.getLon());
                    mGeocodeAddress.clone(addr);
                    // 保存定位结果
                    saveLocationCity(addr.getCity());
                    updateLocationAddress(addr);
                    if (searchListener != null)
                        searchListener.onSearchResult(addr);
                } catch (JSONException e) {
                    // A malformed reply delivers no result, yet onSearchFinished below still runs.
                    e.printStackTrace();
                }

                if (searchListener != null)
                    searchListener.onSearchFinished();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed request reports only the finish, without calling onSearchResult.
                if (searchListener != null)
                    searchListener.onSearchFinished();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        task.putParam("lat", "" + mGeocodeAddress.getLat());
        task.putParam("lon", "" + mGeocodeAddress.getLon());
        task.putParam("reqName", "locationanaly");
        task.setHttpUrl("https://shopapp.delivery-platform.example/AppInterface/Interface/ohterInterface.php");
        // Sent with the stored context rather than the context argument, which is used only for
        // the network check and the toast.
        task.sendPost(mContext);
    }


    /**
     * 反查当前位置的回调接口
     */
    public interface ReverseGeoCodeListenrer {
        /**
         * 开始反查
         */
        void onSearchStarted();

        /**
         * 反查到结果
         *
         * @param addr 位置
         */
        void onSearchResult(Address addr);

        /**
         * 反查完成
         */
        void onSearchFinished();
    }

    /**
     * 定位
     */
    public interface CurrentLocationListener {
        /**
         * 定位开始
         */
        void onLocationStarted();

        /**
         * 定位结果
         *
         * @param addr 位置
         */
        void onLocationResult(Address addr);

        /**
         * 定位结束
         */
        void onLocationFinished();
    }
}
