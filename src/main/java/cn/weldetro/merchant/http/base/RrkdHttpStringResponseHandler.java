/*
 * Turns a raw HTTP string response into callbacks for subclasses. onSuccess(int, String) parses
 * the body as JSON and treats status 1 as success, passing the body to onSuccess(String). Any
 * other status goes to onFailure(int, String) and then to onFailureResponseBody, and may start
 * single-login handling through the application's message manager. Transport failures arrive
 * through the three-argument onFailure, which logs them and maps the HTTP status to a user
 * message.
 */
package cn.weldetro.merchant.http.base;

import cn.weldetro.common.modules.http.HttpResponseHandler;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.session.RrkdMessageHandleManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RrkdHttpStringResponseHandler extends HttpResponseHandler {

    private String TAG = null;

    public RrkdHttpStringResponseHandler(String tag) {
        TAG = tag;
    }

    @Override
    public void onSuccess(int statusCode, String responseBody) {
        Logger.d(TAG, "responseBody = " + responseBody);
        try {
            JSONObject json = new JSONObject(responseBody);
            // optInt yields 0 when status is absent, so a body without it takes the failure path.
            int status = json.optInt("status");
            int code = json.optInt("code");
            // 请求成功回调
            if (status == 1) {
                onSuccess(responseBody);
            } else {
                // 错误信息回调
                String msg = json.optString("msg", null);
                String failureMsg = msg;
                if (msg == null) {
                    failureMsg = "网络不给力啊！";
                }else if (msg.equals("999")) {
                    failureMsg = "手机系统时间不准确，提交数据失败，请将手机时间同步后再进行操作！";
                }
                // On this path subclasses see onFailure before onFailureResponseBody; the latter
                // gets 200 because the HTTP call itself succeeded.
                onFailure(code, failureMsg);
                onFailureResponseBody(200, responseBody);
                // 单点登录
                int onlineStatus = json.optInt("UD_OnlineStatus", -1);
                if (onlineStatus == 0) {
                    RrkdMessageHandleManager messageHandleManager = RrkdApplication.getInstance().getRrkdMessageHandleManager();
                    if (msg != null) {
                        messageHandleManager.handleSingleLogin(msg);
                    } else {
                        messageHandleManager.handleSingleLogin("该账号已在其他设备登陆");
                    }
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON reaches only onFailure with code 0; onFailureResponseBody is
            // not called.
            onFailure(0, "数据异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, String responseBody, Throwable error) {
        // 错误返回信息
        Logger.e(TAG, "errorMessage=" + responseBody + "   errorCode=" + statusCode);
        // 打印错误
        if (error != null) {
            // Takes the text before the first colon, which for a standard Throwable toString is
            // the class name.
            String errorStr = error.toString().split(":")[0];
            if ("java.net.SocketTimeoutException".equals(errorStr)) {
                Logger.e(TAG, "server error");
            } else if ("org.apache.http.conn.HttpHostConnectException".equals(errorStr)) {
                Logger.e(TAG, "netWork error");
            }
        }
        // 错误信息回调
        onFailure(statusCode, statusCode == 500 ? "服务器内部错误！" : statusCode == 200 ? responseBody : "连接失败，请检查网络连接！");
    }

    public abstract void onFailure(int statusCode, String msg);

    public abstract void onSuccess(String responseBody);

    public abstract void onFailureResponseBody(int statusCode, String responseBody);

}
