package cn.weldetro.common.modules.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import cn.weldetro.common.modules.BaseModule;

/**
 * 键值存储模块,按值的类型读写SharedPreferences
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
        SharedPreferences.Editor editor = sPreferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取,未安装或不存在时返回默认值
     */
    public static Object get(String key, Object defValue) {
        if (sPreferences == null || !sPreferences.contains(key)) {
            return defValue;
        }
        if (defValue instanceof Integer) {
            return sPreferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sPreferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sPreferences.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sPreferences.getFloat(key, (Float) defValue);
        }
        return sPreferences.getString(key, (String) defValue);
    }
}
