/*
 * Keeps app-wide settings for the merchant app, mostly in the default SharedPreferences. The
 * system SettingConfig is read from preferences as JSON, or from the bundled "setting" asset when
 * nothing is stored. Each time the config is loaded in the constructor or replaced through
 * setSettingConfig, its transport list is rebuilt into a two-way lookup map. City names,
 * notification sound and vibrate flags, a goods id and a boolean flag are stored and read directly
 * under fixed keys, each write committed at once. A per-user SettingBean and a boutique address
 * are kept only in memory.
 */
package cn.weldetro.merchant.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.weldetro.common.util.CommonUtil;
import cn.weldetro.common.util.SharedPreferenceUtil;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.http.reqBean.SettingBean;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.KeyValue;
import cn.weldetro.merchant.model.SettingConfig;
import cn.weldetro.merchant.utils.JsonParseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RrkdSettingConfigManager {

    /**
     * TAG is also the preference key that holds the SettingConfig JSON, so renaming it means a
     * config saved earlier is no longer found.
     */
    private static final String TAG = "SettingDataConfig";
    private Context mContext;
    private SettingConfig mSettingConfig;
    private Address mBoutiqueAddress; // 米店业务收货地址
    private SharedPreferences mSharedPreferences;
    private SharedPreferenceUtil mSharedPreferenceUtil;

    /**
     * Name of the separate preference file behind the SharedPreferenceUtil returned by
     * getSysSharePreferenceUtil; all the other values here go to the default preferences instead.
     */
    private static final String SHAREPREFERENCES_FILE = "test";
    private Map<String, String> goodsTypeMap;
    /**
     * Built by parseMapKey with both name-to-value and value-to-name entries; it stays null until
     * a non-empty transport list has been parsed.
     */
    private Map<String, String> transtypeMap;


    private SettingBean settingBean;
    /**
     * Creates an empty SettingBean on first use, so callers get an object even before the server
     * setting arrives; after setSettingBean(null), the next call creates a fresh one.
     */
    public SettingBean getSettingBean() {
        if(settingBean == null){
            settingBean = new SettingBean();
        }
        return settingBean;
    }

    public void setSettingBean(SettingBean settingBean) {
        this.settingBean = settingBean;
    }

    public RrkdSettingConfigManager(Context context) {
        mContext = context;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mSharedPreferenceUtil = new SharedPreferenceUtil(context, SHAREPREFERENCES_FILE);
        // mSharedPreferences must already be assigned here, because loadSettingConfig reads the
        // stored JSON from it.
        mSettingConfig = loadSettingConfig();
        if (mSettingConfig != null) {
            parseMapKey(mSettingConfig.getTransport());
        }
    }

    // 米店业务收货地址
    public void setBoutiqueAddress(Address addr) {
        mBoutiqueAddress = addr;
    }

    public Address getBoutiqueAddress() {
        return mBoutiqueAddress;
    }

    public SharedPreferenceUtil getSysSharePreferenceUtil() {
        return mSharedPreferenceUtil;
    }

    public void setNormalCity(String cityName) {
        // commit() writes synchronously on the calling thread, so the value is on disk when the
        // method returns.
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putString("normalCity", cityName);
        e.commit();
    }

    public String getNormalCity() {
        String normalCity = mSharedPreferences.getString("normalCity", "");
        if (TextUtils.isEmpty(normalCity)) {
        }


        return normalCity;
    }

    /**
     * Reads the city through the application's shared manager rather than this instance and strips
     * one trailing "市", so "X市" becomes "X". When nothing is stored it returns the placeholder
     * "城市".
     */
    public String getSelectCity(){
        String selectCity = RrkdApplication.getInstance().getRrkdSettingConfigManager().getNormalCity();
        if (!TextUtils.isEmpty(selectCity)) {
            if (selectCity.endsWith("市")) {
                selectCity = selectCity.substring(0,selectCity.length()-1);
            }
        }else{
            selectCity = "城市";
        }
        return selectCity;
    }

    /**
     * A null config is ignored. Otherwise the in-memory copy, the lookup map and the persisted
     * JSON are all updated, so later loads use this config instead of the asset.
     */
    public void setSettingConfig(SettingConfig settingConfig) {
        if (settingConfig != null) {
            this.mSettingConfig = settingConfig;
            parseMapKey(this.mSettingConfig.getTransport());
            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putString(TAG, JsonParseUtil.toJSONString(settingConfig));
            e.commit();
        }
    }

    public SettingConfig getSettingConfig() {
        // Reloads from storage only when the earlier load produced null.
        if (mSettingConfig == null) {
            mSettingConfig = loadSettingConfig();
        }
        return mSettingConfig;
    }

    private SettingConfig loadSettingConfig() {
        String jsonstr = mSharedPreferences.getString(TAG, "");
        // Stored JSON wins over the asset; the asset is read only when the key is absent or empty.
        if (TextUtils.isEmpty(jsonstr)) {
            jsonstr = CommonUtil.getFileFromAssets(mContext, "setting");
        }
        return JsonParseUtil.parseObject(jsonstr, SettingConfig.class);
    }

    /**
     * Each pair is added in both directions, so one map answers lookups either way: name "A" with
     * value "1" gives A→1 and 1→A. If a name equals another entry's value, the later put
     * overwrites it. A null or empty list leaves the previous map in place.
     */
    private void parseMapKey(List<KeyValue> keyvalues) {
        if (keyvalues != null && keyvalues.size() > 0) {
            transtypeMap = new HashMap<String, String>();
            int countSize = keyvalues.size();
            for (int i = 0; i < countSize; i++) {
                KeyValue kv = keyvalues.get(i);
                transtypeMap.put(kv.getName(), kv.getValue());
                transtypeMap.put(kv.getValue(), kv.getName());
            }
        }
    }

    public String getGoodsTypeValueByKey(String key) {
        if (goodsTypeMap == null || key == null || "".equals(key)) {
            return "0";
        }
        return goodsTypeMap.get(key);
    }

    public String getTranstypeValueByKey(String key) {
        // A null or empty key, or a map that was never built, yields "0". An unknown key yields
        // null from HashMap.get.
        if (transtypeMap == null || key == null || "".equals(key)) {
            return "0";
        }
        return transtypeMap.get(key);
    }

    private String warnGoodsid;

    public String getWarnGoodsid() {
        // Always rereads from preferences and returns null if the value was never set; the field
        // only caches the last value read.
        warnGoodsid = mSharedPreferences.getString("warnGoodsid", null);
        return warnGoodsid;
    }

    public void setWarnGoodsid(String warnGoodsid) {
        this.warnGoodsid = warnGoodsid;

        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putString("warnGoodsid", warnGoodsid);
        e.commit();
    }

    /**
     * 取常用城市
     *
     * @return
     */
    public String getComonCity() {
        return mSharedPreferences.getString("commonCity",
                null);
    }

    /**
     * 存常用城市
     */
    public void setComonCity(String cityName) {

        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putString("commonCity", cityName);
        e.commit();
    }

    /**
     * 通知是否响铃
     *
     * @return
     */
    public boolean isNotifySound() {
        // Defaults to true when never set, so notifications ring until the user turns sound off.
        return mSharedPreferences.getBoolean("isNotifySound",
                true);
    }

    public void setNotifySound(boolean isNotifySound) {
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putBoolean("isNotifySound", isNotifySound);
        e.commit();
    }

    /**
     * 通知是否震动
     *
     * @return
     */
    public boolean isNotifyVibrate() {
        // Defaults to true when never set, like the sound flag.
        return mSharedPreferences.getBoolean("isNotifyVibrate",
                true);
    }

    public void setNotifyVibrate(boolean isNotifyVibrate) {
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putBoolean("isNotifyVibrate", isNotifyVibrate);
        e.commit();
    }

    /**
     * 专享全民密码
     *
     * @param isZxqmmp
     */
    public void setZxqmmp(boolean isZxqmmp) {
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putBoolean("isZxqmmp", isZxqmmp);
        e.commit();
    }

    public boolean isZxqmmp() {
        // Defaults to false until setZxqmmp stores a value.
        return mSharedPreferences.getBoolean("isZxqmmp",
                false);
    }

}
