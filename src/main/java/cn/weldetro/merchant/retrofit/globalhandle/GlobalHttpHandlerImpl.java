/*
 * Hooks into each HTTP exchange passed to it. Before sending, it rebuilds the request with shared
 * identity and client headers. After receiving, it inspects a parseable JSON body and turns a
 * failure reported by the server into an ApiException. Header values are read from the application
 * singleton's account manager and channel at call time, so a login or logout takes effect on the
 * next request.
 */
package cn.weldetro.merchant.retrofit.globalhandle;

import android.content.Context;
import android.text.TextUtils;

import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.http.base.RrkdHttpUtil;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.retrofit.ApiException;
import cn.weldetro.merchant.retrofit.converter.interceptor.HttpLoggingInterceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalHttpHandlerImpl implements GlobalHttpHandler {

    private Context context;

    public GlobalHttpHandlerImpl(Context context) {
        this.context = context;
    }

    @Override
    public Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response) {
        try {
            // Only non-empty bodies whose content type the logging interceptor can parse are
            // checked; all other responses pass through untouched.
            if (!TextUtils.isEmpty(httpResult)
                    && HttpLoggingInterceptor.isParseable(
                    response.body().contentType())) {
                JSONObject data = new JSONObject(httpResult);
                int code = data.getInt("code");

                int status = data.getInt("status");

                // A reply fails when code is nonzero or status is zero: {"code":0,"status":1}
                // passes, while {"code":0,"status":0,"msg":"x"} throws ApiException(0, "x"), which
                // leaves the method because only JSONException is caught.
                if(code != 0 || status == 0) {
                    String msg = data.getString("msg");
                    throw new ApiException(code, msg);
                }
            }
        } catch (JSONException e) {
            // Invalid JSON, or a missing code, status or msg key, ends up here, and the original
            // response is returned as if it had succeeded.
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public Request onHttpRequestBefore(Interceptor.Chain chain, Request request) {
        return createCommonHeader(request.newBuilder());
    }

    /**
     * 创建一些共有的http头部
     */
    private Request createCommonHeader(Request.Builder builder) {
        // Seconds since the epoch, not milliseconds.
        long timestamp = System.currentTimeMillis() / 1000;
        String udid = RrkdApplication.getInstance().getRrkdAccountManager().getUdid();

        builder.addHeader("UDID", udid);
        builder.addHeader("User-Agent", RrkdHttpUtil.getUserAgent());
        builder.addHeader("timestamp", String.valueOf(timestamp));
        builder.addHeader("Accept", "application/json");
        builder.addHeader("clientType", "business");
        builder.addHeader("version", "1.9.1");
        builder.addHeader("pdaType", "3");
        if (!TextUtils.isEmpty(RrkdApplication.getInstance().getChannel())) {
            builder.addHeader("channel", RrkdApplication.getInstance().getChannel());
        }
        User user = RrkdApplication.getInstance().getRrkdAccountManager().getUser();
        // Credentials are attached only when a stored user has a non-empty token, so requests made
        // while logged out carry no USERNAME or TOKEN header.
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            builder.addHeader("USERNAME", user.getUserName());
            builder.addHeader("TOKEN", user.getToken());
        }
        return builder.build();
    }

    private String createSecretParams(long timestamp, String params, boolean entity) {
        return entity ? RrkdHttpUtil.encryptAES(params) : params;
    }
}
