/*
 * Wraps a JSON string in an OkHttp RequestBody typed application/json with UTF-8.
 */
package cn.weldetro.merchant.retrofit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestUtils {

    public static RequestBody json2Body(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
