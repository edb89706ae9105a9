/*
 * Implements the HTTP interface on one shared OkHttpClient. Every get and post overload funnels
 * into buildRequest, with params turned into a query string for GET or a form body for POST, and
 * then into enqueue for async calls or execute for sync calls. Both paths call onStart first and
 * hand the outcome to deliver, which maps it to onCancel, or to onSuccess or onFailure followed by
 * onFinish. Requests carry the caller's tag, which cancel matches against the dispatcher's calls.
 */
package cn.weldetro.common.modules.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import cn.weldetro.common.modules.http.HttpRequestClient;
import cn.weldetro.common.modules.http.HttpRequestInterface;
import cn.weldetro.common.modules.http.HttpResponseHandler;
import cn.weldetro.common.modules.http.RequestHeaders;
import cn.weldetro.common.modules.http.RequestParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
/**
 * 基于OkHttp的Http访问: 异步请求的回调都在主线程执行,同步请求的回调在调用线程执行
 */
public class OkHttpRequestClient implements HttpRequestInterface {

    /**
     * One client serves all requests, so they share the dispatcher that cancel searches; connect,
     * read and write each time out after HttpRequestClient.TIME_OUT seconds.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(HttpRequestClient.TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(HttpRequestClient.TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(HttpRequestClient.TIME_OUT, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so async results posted here run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void get(Object tag, String url, HttpResponseHandler httpResponseHandler) {
        get(tag, url, null, null, httpResponseHandler);
    }

    @Override
    public void get(Object tag, String url, RequestParams params, HttpResponseHandler httpResponseHandler) {
        get(tag, url, params, null, httpResponseHandler);
    }

    @Override
    public void get(Object tag, String url, RequestParams params, RequestHeaders headers,
                    HttpResponseHandler httpResponseHandler) {
        enqueue(buildRequest(tag, queryUrl(url, params), null, headers), httpResponseHandler);
    }

    @Override
    public void post(Object tag, String url, HttpResponseHandler httpResponseHandler) {
        // The cast selects the RequestParams overload; a bare null would also match the String
        // data overload and fail to compile as ambiguous.
        post(tag, url, (RequestParams) null, null, httpResponseHandler);
    }

    @Override
    public void post(Object tag, String url, RequestParams params, HttpResponseHandler httpResponseHandler) {
        post(tag, url, params, null, httpResponseHandler);
    }

    @Override
    public void post(Object tag, String url, String data, String mediaType,
                     HttpResponseHandler httpResponseHandler) {
        post(tag, url, data, mediaType, null, httpResponseHandler);
    }

    @Override
    public void post(Object tag, String url, String data, String mediaType, RequestHeaders headers,
                     HttpResponseHandler httpResponseHandler) {
        // The raw string is sent as the body; MediaType.parse returns null for a malformed type,
        // and the body then carries no content type.
        RequestBody body = RequestBody.create(MediaType.parse(mediaType), data);
        enqueue(buildRequest(tag, url, body, headers), httpResponseHandler);
    }

    @Override
    public void post(Object tag, String url, RequestParams params, RequestHeaders headers,
                     HttpResponseHandler httpResponseHandler) {
        enqueue(buildRequest(tag, url, formBody(params), headers), httpResponseHandler);
    }

    /**
     * 不回调上传进度
     */
    @Override
    public void post(Object tag, String url, RequestParams params, RequestHeaders headers,
                     boolean isProgress, HttpResponseHandler httpResponseHandler) {
        post(tag, url, params, headers, httpResponseHandler);
    }

    @Override
    public void syncGet(Object tag, String url, RequestParams params, RequestHeaders headers,
                        HttpResponseHandler httpResponseHandler) {
        execute(buildRequest(tag, queryUrl(url, params), null, headers), httpResponseHandler);
    }

    @Override
    public void syncPost(Object tag, String url, RequestParams params, RequestHeaders headers,
                         HttpResponseHandler httpResponseHandler) {
        execute(buildRequest(tag, url, formBody(params), headers), httpResponseHandler);
    }

    /**
     * 取消排队中和执行中的同tag请求,其回调只收到onCancel
     */
    @Override
    public void cancel(Object tag) {
        // tag.equals below needs a non-null tag.
        if (tag == null) {
            return;
        }
        // Both queued and running calls are searched, so a request is stopped whether or not it
        // has started.
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private Request buildRequest(Object tag, String url, RequestBody body, RequestHeaders headers) {
        // The tag is stored on the request so cancel can find the call through the dispatcher
        // later.
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
                // header replaces any earlier value of the same name; the map's keys are unique,
                // so each name is set once.
                builder.header(header.getKey(), header.getValue());
            }
        }
        // Without a body the builder stays a GET; any body, even an empty form, makes it a POST.
        if (body != null) {
            builder.post(body);
        }
        return builder.build();
    }

    private String queryUrl(String url, RequestParams params) {
        if (params == null) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException for a malformed url. Parameters are encoded
        // and appended after any existing query, so a url ending in ?a=1 with param b=2 ends in
        // ?a=1&b=2.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.getParams().entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    private RequestBody formBody(RequestParams params) {
        // A null params still yields an empty form body, so the POST overloads always send a body.
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                builder.add(param.getKey(), param.getValue());
            }
        }
        return builder.build();
    }

    private void enqueue(Request request, final HttpResponseHandler handler) {
        // onStart runs on the caller's thread before the call is queued; the later callbacks run
        // on the main thread.
        handler.onStart();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors arrive here on an OkHttp worker thread and are reported with code
                // 0 and the exception.
                deliver(call, 0, null, e, handler, true);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole body into memory on the worker thread before the
                    // result is posted to the main thread.
                    deliver(call, response.code(), response.body().string(), null, handler, true);
                } catch (IOException e) {
                    // A failure while reading the body is reported the same way as a network
                    // failure.
                    onFailure(call, e);
                }
            }
        });
    }

    private void execute(Request request, HttpResponseHandler handler) {
        handler.onStart();
        Call call = mClient.newCall(request);
        try {
            // execute blocks the calling thread until the response or an error arrives.
            Response response = call.execute();
            deliver(call, response.code(), response.body().string(), null, handler, false);
        } catch (IOException e) {
            // Failure maps to code 0 plus the exception; deliver then reports
            // HttpRequestClient.HTTP_UNEXPECTED_CODE.
            deliver(call, 0, null, e, handler, false);
        }
    }

    private void deliver(final Call call, final int code, final String content, final IOException error,
                         final HttpResponseHandler handler, boolean onMainThread) {
        Runnable result = new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when the result arrived, so a cancel in
                // between still wins; a cancelled call gets onCancel only, without onFinish.
                if (call.isCanceled()) {
                    handler.onCancel();
                    return;
                }
                if (error != null) {
                    // Transport errors report the framework's code and the exception message
                    // instead of an HTTP status.
                    handler.onFailure(HttpRequestClient.HTTP_UNEXPECTED_CODE, error.getMessage(), error);
                } else if (code >= 200 && code < 300) {
                    // Any 2xx status counts as success: 204 calls onSuccess(204, body), while 404
                    // goes to onFailure(404, body, null) below.
                    handler.onSuccess(code, content);
                } else {
                    handler.onFailure(code, content, null);
                }
                // onFinish follows both success and failure, but never a cancel.
                handler.onFinish();
            }
        };
        // Async results are posted to the main thread; sync results are delivered inline on the
        // calling thread.
        if (onMainThread) {
            mMainHandler.post(result);
        } else {
            result.run();
        }
    }
}
