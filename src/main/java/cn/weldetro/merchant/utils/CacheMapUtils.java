/*
 * Two-level key-value store: put writes to a static in-memory map and to
 * SharePreferenceProperties, and get prefers the map, falling back to the preferences with a
 * default.
 */
package cn.weldetro.merchant.utils;

import android.text.TextUtils;

import cn.weldetro.common.modules.sharepreference.SharePreferenceProperties;

import java.util.HashMap;

public class CacheMapUtils {

    private static HashMap<String, Object> mCacheMap = new HashMap<String, Object>();

    public static void put(String key, Object value) {
        // A null or empty key throws instead of being stored.
        if (TextUtils.isEmpty(key))
            throw new IllegalMonitorStateException("CacheMapUtils 不能存储 key为null或者“”");

        mCacheMap.put(key, value);
        SharePreferenceProperties.set(key, value);
    }

    public static Object get(String key, Object defValue) {
        // containsKey is checked so that a key put with a null value returns null from memory
        // rather than the stored preference.
        return mCacheMap.containsKey(key) ? mCacheMap.get(key) : SharePreferenceProperties.get(key, defValue);
    }
}
