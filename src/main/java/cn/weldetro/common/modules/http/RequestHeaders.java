/*
 * Ordered header map: LinkedHashMap keeps insertion order, a repeated name replaces the earlier
 * value, and getHeaders returns the live map.
 */
package cn.weldetro.common.modules.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * http请求头
 */
public class RequestHeaders {

    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public void put(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
