/*
 * Thin static wrappers that hand each call straight to the shared JSONParseUtils, so merchant code
 * parses JSON into objects or lists and serializes objects through one place.
 */
package cn.weldetro.merchant.utils;

import cn.weldetro.common.util.JSONParseUtils;

import java.util.List;

/**
 * 同 {@link JSONParseUtils}：空串或解析失败返回 null
 */
public class JsonParseUtil {

    public static <T> T parseObject(String data, Class<T> clazz) {
        return JSONParseUtils.parseObject(data, clazz);
    }

    public static <T> List<T> parseArray(String data, Class<T> clazz) {
        return JSONParseUtils.parseArray(data, clazz);
    }

    public static String toJSONString(Object obj) {
        return JSONParseUtils.toJSONString(obj);
    }
}
