/*
 * Ordered parameter map used for query strings or form bodies; insertion order is kept, a repeated
 * key overwrites, and getParams returns the live map.
 */
package cn.weldetro.common.modules.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * http请求参数
 */
public class RequestParams {

    private final Map<String, String> mParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
