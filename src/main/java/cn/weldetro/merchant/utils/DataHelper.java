/*
 * Static wrappers over the default SharedPreferences: read a boolean, write a boolean or write a
 * string.
 */
package cn.weldetro.merchant.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 读写应用默认的 SharedPreferences
 */
public class DataHelper {

    public static boolean getBooleanSF(Context context, String key) {
        // A missing key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setBooleanSF(Context context, String key, boolean value) {
        // commit writes synchronously on the calling thread, and its boolean result is dropped;
        // setStringSF below works the same way.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void setStringSF(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
