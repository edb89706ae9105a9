/*
 * Saves SharedPreferences values off the caller's thread through one lazily created shared
 * instance. Its single worker thread runs each save in submission order, and the caller's ValType
 * tag picks which typed put method stores the value.
 */
package cn.weldetro.merchant.utils;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharedPreferenceUtil {

    private static SharedPreferenceUtil instance;

    /**
     * One worker thread means saves run one at a time in submission order, so the last save queued
     * for a key wins.
     */
    private ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();

    private SharedPreferenceUtil() {

    }

    public static synchronized SharedPreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceUtil();
        }
        return instance;
    }

    public void saveValue(final SharedPreferences sharedPreferences,
                          final String key, Object obj,final ValType valType) {

        final Object value = obj;
        Callable<Object> task = new Callable<Object>() {

            @Override
            public Object call() throws Exception {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The value round-trips through text, so for Int an Integer 5 becomes "5" and then
                // putInt stores 5.
                String strVal = value.toString();
                // Boolean.valueOf stores true only for the text "true" in any case, and false for
                // anything else.
                if (valType == ValType.Boolean) {
                    editor.putBoolean(key, Boolean.valueOf(strVal));
                } else if (valType == ValType.Float) {
                    editor.putFloat(key, Float.valueOf(strVal));
                } else if (valType == ValType.Int) {
                    editor.putInt(key, Integer.valueOf(strVal));
                } else if (valType == ValType.Long) {
                    editor.putLong(key, Long.valueOf(strVal));
                } else if (valType == ValType.String) {
                    editor.putString(key, strVal);
                }
                // commit blocks until the write finishes, which happens on the worker thread
                // rather than the caller's.
                editor.commit();
                return null;
            }
        };
        mSingleThreadExecutor.submit(task);

    }

    public enum ValType {
        Boolean, Float, Int, Long, String
    }
}
