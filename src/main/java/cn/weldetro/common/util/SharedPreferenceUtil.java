/*
 * Wraps one private SharedPreferences file for string reads and writes. getInstance lazily creates
 * and shares a single wrapper over the default file, while the public constructor can open any
 * named file.
 */
package cn.weldetro.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定文件的SharedPreferences读写
 */
public class SharedPreferenceUtil {

    private static final String DEFAULT_FILE = "rrkd_share_data";
    private static SharedPreferenceUtil sInstance;
    private final SharedPreferences mPreferences;

    public SharedPreferenceUtil(Context context, String fileName) {
        mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (sInstance == null) {
            // Holds the application context so the shared instance never keeps an activity alive.
            // Context arguments passed on later calls are ignored.
            sInstance = new SharedPreferenceUtil(context.getApplicationContext(), DEFAULT_FILE);
        }
        return sInstance;
    }

    /**
     * 不存在时返回""
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but reads through this object see the new value
        // immediately.
        mPreferences.edit().putString(key, value).apply();
    }
}
