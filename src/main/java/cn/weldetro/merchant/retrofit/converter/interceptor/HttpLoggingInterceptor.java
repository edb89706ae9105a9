/*
 * OkHttp interceptor that hands each request to a GlobalHttpHandler before sending it, then logs
 * the method and URL. After the response arrives it logs the code, the URL and the text body when
 * the content type is readable. The handler may replace the request on the way out and may return
 * a different Response on the way back. Whatever it returns is what the rest of the chain sees.
 */
package cn.weldetro.merchant.retrofit.converter.interceptor;

import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.merchant.retrofit.globalhandle.GlobalHttpHandler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求和响应,并让GlobalHttpHandler在请求前和拿到响应后处理
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLoggingInterceptor";
    private final GlobalHttpHandler mHandler;

    public HttpLoggingInterceptor(GlobalHttpHandler handler) {
        mHandler = handler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request that is sent and logged is the one the handler returns, not chain.request().
        Request request = mHandler.onHttpRequestBefore(chain, chain.request());
        Logger.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Stays null when there is no body or its type is not text-like, so the log prints "null"
        // and the handler receives null.
        String result = null;
        // 用peekBody读取,原响应体留给后面的转换器
        if (response.body() != null && isParseable(response.body().contentType())) {
            result = response.peekBody(Long.MAX_VALUE).string();
        }
        Logger.d(TAG, "<-- " + response.code() + " " + request.url() + " " + result);
        return mHandler.onHttpResultResponse(result, chain, response);
    }

    /**
     * 是否为可以按文本读取的内容类型
     */
    public static boolean isParseable(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        // Only the subtype is lowercased before matching. For example, application/json;
        // charset=utf-8 has subtype json and counts as readable, while image/png returns false.
        String subtype = mediaType.subtype().toLowerCase();
        return "text".equals(mediaType.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }
}
