/*
 * Process-wide HTTP client facade. getInstance lazily creates one instance, and its constructor
 * installs an OkHttpRequestClient as the static delegate. Every GET, POST, synchronous and cancel
 * call is then forwarded to that delegate with its arguments unchanged. Callers keep no state here
 * beyond the tag they pass, and cancel later uses that same tag to find the request.
 */
package cn.weldetro.common.modules.http;

import cn.weldetro.common.modules.http.okhttp.OkHttpRequestClient;

/**
 * Http访问
 *
 */
public class HttpRequestClient implements HttpRequestInterface {

    /**
     * Static delegate that does the actual work. It is assigned only in the private constructor,
     * so it stays null until getInstance has run once.
     */
    private static HttpRequestInterface mHttpRequestInterface;
    /**
     * The single instance, guarded by the synchronized getInstance.
     */
    private static HttpRequestClient mHttpRequestClient;
    /** 连接超时时间 */
    public static final int TIME_OUT = 60;
    /** 正常返回码 */
    public static final int HTTP_OK = 200;
    /** 非正常返回码 */
    public static final int HTTP_UNEXPECTED_CODE = 0;

    /**
     * init
     * @return
     */
    public static synchronized HttpRequestClient getInstance() {
        // Created on the first call, under the class lock.
        if (mHttpRequestClient == null) {
            mHttpRequestClient = new HttpRequestClient();
        }
        return mHttpRequestClient;
    }

    /**
     * Private so that getInstance is the only path that builds the client and its delegate.
     */
    private HttpRequestClient() {
        mHttpRequestInterface = new OkHttpRequestClient();
    }

    @Override
    public void get(Object tag, final String url, HttpResponseHandler httpResponseHandler) {
        // No defaults, retries or threading are added here; null params or headers reach the
        // delegate exactly as the caller gave them.
        mHttpRequestInterface.get(tag, url, httpResponseHandler);
    }

    @Override
    public void get(Object tag, final String url, RequestParams params,
                    HttpResponseHandler httpResponseHandler) {
        mHttpRequestInterface.get(tag, url, params, httpResponseHandler);
    }

    @Override
    public void get(Object tag, final String url, RequestParams params, RequestHeaders headers,
                    HttpResponseHandler httpResponseHandler) {
        mHttpRequestInterface.get(tag, url, params, headers, httpResponseHandler);
    }

    @Override
    public void post(Object tag, String url, HttpResponseHandler httpResponseHandler) {
        mHttpRequestInterface.post(tag, url, httpResponseHandler);
    }

    @Override
    public void post(Object tag, String url, String data, String mediaType,
                     HttpResponseHandler httpResponseHandler) {
        mHttpRequestInterface.post(tag, url, data, mediaType, httpResponseHandler);
    }

    @Override
    public void post(Object tag, String url, String data, String mediaType, RequestHeaders headers,
                     HttpResponseHandler httpResponseHandler) {
        mHttpRequestInterface.post(tag, url, data, mediaType, headers, httpResponseHandler);
    }

    @Override
    public void post(Object tag, String url, RequestParams params,
                     HttpResponseHandler httpResponseHandler) {
        mHttpRequestInterface.post(tag, url, params, httpResponseHandler);
    }

    @Override
    public void post(Object tag, String url, RequestParams params, RequestHeaders headers,
                     HttpResponseHandler httpResponseHandler) {
        mHttpRequestInterface.post(tag, url, params, headers, httpResponseHandler);
    }

    @Override
    public void syncGet(Object tag, String url, RequestParams params, RequestHeaders headers,
                        HttpResponseHandler httpResponseHandler) {
        mHttpRequestInterface.syncGet(tag, url, params, headers, httpResponseHandler);
    }

    @Override
    public void post(Object tag, String url, RequestParams params, RequestHeaders headers,
                     boolean isProgress, HttpResponseHandler httpResponseHandler) {
        // isProgress is forwarded untouched; whether progress callbacks reach the handler is
        // decided by the delegate.
        mHttpRequestInterface.post(tag, url, params, headers, isProgress, httpResponseHandler);
    }

    @Override
    public void syncPost(Object tag, String url, RequestParams params, RequestHeaders headers,
                         HttpResponseHandler httpResponseHandler) {
        mHttpRequestInterface.syncPost(tag, url, params, headers, httpResponseHandler);
    }

    @Override
    public void cancel(Object tag) {
        // Cancels by the tag object passed with earlier requests; the matching is left to the
        // delegate.
        mHttpRequestInterface.cancel(tag);
    }
}
