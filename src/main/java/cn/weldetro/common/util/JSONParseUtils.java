/*
 * Wraps fastjson so that null or empty input and a JSONException both yield null instead of an
 * exception. Serialization is passed straight through without that guard.
 */
package cn.weldetro.common.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

public class JSONParseUtils {

    public static <T> T parseObject(String data, Class<T> clazz) {
        T result = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                result = JSON.parseObject(data, clazz);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * TypeReference keeps generic type arguments, such as a list of beans, that a plain Class
     * cannot carry.
     */
    public static <T> T parseObject(String data, TypeReference<T> typeReference) {
        T result = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                result = JSON.parseObject(data, typeReference);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null, not an empty list, for empty input or malformed JSON.
     */
    public static <T> List<T> parseArray(String data, Class<T> clazz) {
        List<T> result = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                result = JSON.parseArray(data, clazz);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String toJSONString(Object obj) {
        // No try/catch here, so serialization exceptions reach the caller.
        return JSON.toJSONString(obj);
    }
}
