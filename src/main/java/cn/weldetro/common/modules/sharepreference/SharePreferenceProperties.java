/*
 * Singleton module whose setup opens the private preferences file and keeps it in a static field
 * that the static set and get use, so setup must run before set. Values are stored as their
 * toString text.
 */
package cn.weldetro.common.modules.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import cn.weldetro.common.modules.BaseModule;

/**
 * 键值存储模块: 值按字符串存入SharedPreferences
 */
public class SharePreferenceProperties extends BaseModule {

    private static final String FILE_NAME = "rrkd_properties";
    private static SharePreferenceProperties sInstance;
    private static SharedPreferences sPreferences;

    private SharePreferenceProperties() {
    }

    public static synchronized SharePreferenceProperties getInstance() {
        if (sInstance == null) {
            sInstance = new SharePreferenceProperties();
        }
        return sInstance;
    }

    @Override
    public void setup(Context context) {
        super.setup(context);
        sPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, Object value) {
        // A null value stores null, which SharedPreferences treats as removing the key; apply
        // updates memory at once and writes to disk in the background.
        sPreferences.edit().putString(key, value == null ? null : value.toString()).apply();
    }

    /**
     * 未安装或不存在时返回默认值
     */
    public static Object get(String key, Object defValue) {
        if (sPreferences == null || !sPreferences.contains(key)) {
            return defValue;
        }
        // Always returns the stored String rather than defValue's type: set(k, 5) followed by
        // get(k, 0) gives "5".
        return sPreferences.getString(key, null);
    }
}
