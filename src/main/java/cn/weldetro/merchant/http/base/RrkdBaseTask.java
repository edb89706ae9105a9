/*
 * Base for HTTP tasks on the shared HttpRequestClient. A subclass fills mStringParams in its
 * constructor and names an endpoint, and a send method posts the parameters as a form, a JSON
 * object or a one-element JSON array. Every request carries the headers that GlobalHttpHandlerImpl
 * gives Retrofit calls. Responses pass through a string handler that forwards lifecycle events to
 * the registered callback, or to a no-op one, and converts success bodies to T through parse.
 */
package cn.weldetro.merchant.http.base;

import cn.weldetro.common.modules.http.HttpRequestClient;
import cn.weldetro.common.modules.http.HttpResponseHandler;
import cn.weldetro.common.modules.http.RequestHeaders;
import cn.weldetro.common.modules.http.RequestParams;
import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.RrkdConfig;
import cn.weldetro.merchant.retrofit.globalhandle.GlobalHttpHandlerImpl;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 所有接口任务的基类: 子类在构造时往mStringParams放参数,给出httpUrl,按需覆盖parse
 */
public abstract class RrkdBaseTask<T> implements RrkdResponseParser<T> {

    private static final String MEDIA_TYPE_JSON = "application/json; charset=utf-8";

    /**
     * Filled by subclass constructors before any send. Values may be any object, because form
     * posting stringifies them and the JSON posts wrap the whole map.
     */
    protected Map<String, Object> mStringParams = new HashMap<>();

    private RrkdHttpResponseHandler<T> mCallback;

    /**
     * 接口地址,相对地址以RrkdConfig.HOST为前缀
     */
    public abstract String httpUrl();

    /**
     * 默认解析: T为String时返回整个响应体,否则把整个响应体解析为T
     */
    @Override
    @SuppressWarnings("unchecked")
    public T parse(String responseBody) {
        // Reads T from the direct superclass's type argument, so a concrete task must extend
        // RrkdBaseTask with a concrete type directly. A deeper subclass or a type variable fails
        // this lookup or cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // For T = User, a JSON body is mapped to a User by fastjson. For T = String, the body is
        // returned untouched.
        return type == String.class ? (T) responseBody : (T) JSON.parseObject(responseBody, type);
    }

    /**
     * Must be set before a send method is called, because the response handler captures the
     * callback when it is created.
     */
    public void setCallback(RrkdHttpResponseHandler<T> callback) {
        mCallback = callback;
    }

    /**
     * 以表单提交参数,每个值取String.valueOf
     */
    public void sendPost(Object tag) {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, Object> param : mStringParams.entrySet()) {
            // String.valueOf turns a null value into the text "null" and the number 5 into "5".
            params.put(param.getKey(), String.valueOf(param.getValue()));
        }
        HttpRequestClient.getInstance().post(tag, getUrl(), params, createHeaders(), createResponseHandler());
    }

    /**
     * 以JSON对象提交参数
     */
    public void sendPostForJava(Object tag) {
        HttpRequestClient.getInstance().post(tag, getUrl(), new JSONObject(mStringParams).toString(),
                MEDIA_TYPE_JSON, createHeaders(), createResponseHandler());
    }

    /**
     * 以只含一个JSON对象的JSON数组提交参数
     */
    public void sendPostForJsonArray(Object tag) {
        // Wraps the same object in an array, so the parameters {a:1} are sent as [{"a":1}].
        HttpRequestClient.getInstance().post(tag, getUrl(), new JSONArray().put(new JSONObject(mStringParams)).toString(),
                MEDIA_TYPE_JSON, createHeaders(), createResponseHandler());
    }

    private String getUrl() {
        String url = httpUrl();
        // A URL starting with http, including https, is used as it is. Any other URL is appended
        // to HOST with no separator added, so "user/x.html" becomes HOST + "user/x.html".
        return url.startsWith("http") ? url : RrkdConfig.HOST + url;
    }

    /**
     * 与Retrofit请求相同的公共请求头(GlobalHttpHandlerImpl)
     */
    private RequestHeaders createHeaders() {
        // Runs the Retrofit global handler on a throwaway request to HOST and copies its headers,
        // so both HTTP stacks send the same header set.
        Request request = new GlobalHttpHandlerImpl(RrkdApplication.getInstance())
                .onHttpRequestBefore(null, new Request.Builder().url(RrkdConfig.HOST).build());
        Headers common = request.headers();
        RequestHeaders headers = new RequestHeaders();
        for (String name : common.names()) {
            // Headers.get returns the last value for a name, so a repeated header collapses to a
            // single entry here.
            headers.put(name, common.get(name));
        }
        return headers;
    }

    private HttpResponseHandler createResponseHandler() {
        // The no-op fallback lets a task be sent without a listener and removes the need for null
        // checks in every forwarding method.
        final RrkdHttpResponseHandler<T> callback = mCallback != null ? mCallback : new RrkdHttpResponseHandler<T>() {
            @Override
            public void onSuccess(T data) {
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        };
        return new RrkdHttpStringResponseHandler(getClass().getSimpleName()) {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onSuccess(String responseBody) {
                // parse runs before onSuccess. A parse that returns null, as UserRegistTask does
                // on invalid JSON, passes null to the callback.
                callback.onSuccess(parse(responseBody));
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                callback.onFailure(statusCode, msg);
            }

            @Override
            public void onFailureResponseBody(int statusCode, String responseBody) {
                callback.onFailureResponseBody(statusCode, responseBody);
            }
        };
    }
}
