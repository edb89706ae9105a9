/*
 * Runs WeChat Pay for an order or a recharge and relays the outcome to a handler supplied by the
 * caller. A startWXPayWorkflow overload asks the server for a prepay package, which reaches
 * processWXPayment through an OnGetPayPackageListener. launchWXPaymentTask then stores the handler
 * and order identifier in static fields, creates the shared IWXAPI and sends a PayReq. The result
 * comes back as an intent to this activity, which hands it to api.handleIntent; that calls onResp,
 * which dispatches to the stored handler, clears it and finishes. The static fields are the only
 * link between the launching code and this activity instance, so launchWXPaymentTask must run
 * before the result arrives.
 */
package cn.weldetro.merchant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.http.task.OnlinePayDetailD47Task;
import cn.weldetro.merchant.http.task.WxtradeI3Task;
import cn.weldetro.merchant.model.OnlinePayDetailResponse;
import cn.weldetro.merchant.model.PayPackage;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.utils.JsonParseUtil;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends SimpleActivity implements IWXAPIEventHandler {

    /**
     * Shared by the static request methods and the activity, and created anew on each
     * launchWXPaymentTask call.
     */
    private static IWXAPI api;
    private static String identification;//待支付的订单号或者充值订单号
    /**
     * Set by launchWXPaymentTask and cleared after a pay response, so a stored handler receives at
     * most one result callback.
     */
    private static PaymentResultHandler resultHandler;

    /**
     * 微信支付通用的结果回调handler
     */
    public interface PaymentResultHandler {
        /**
         * 微信支付成功
         *
         * @param outTradeNo 微信支付订单号
         */
        void onWXPaymentSuccess(String outTradeNo);

        /**
         * 微信支付失败
         *
         * @param outTradeNo 微信支付订单号
         */
        void onWXPaymentFailed(String outTradeNo);

        /**
         * 微信支付取消
         *
         * @param outTradeNo 微信支付订单号
         */
        void onWXPaymentCanceled(String outTradeNo);
    }


    @Override
    protected View initActionBar() {
        return null;
    }

    @Override
    protected void initData() {
        // If launchWXPaymentTask has not run in this process, api is null and the intent cannot be
        // parsed, so the activity just closes.
        if (api != null) {
            api.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLoad() {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the new intent instead of the one that first started the
        // activity.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        } else {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    private static final int PAY_RESULT_SUCCESS = 0;
    private static final int PAY_RESULT_FAILED = -1;
    private static final int PAY_RESULT_USER_CANCELED = -2;

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付的响应类型
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resultHandler != null) {
            // errCode selects the callback: 0 success, -1 failure, -2 user cancel. Any other code
            // calls none of them but still clears the stored handler.
            int resultCode = resp.errCode;
            Log.d("微信支付结果===========>", resultCode + " " + resp.transaction);

            switch (resultCode) {
                case PAY_RESULT_SUCCESS:
                    resultHandler.onWXPaymentSuccess(identification);
                    break;
                case PAY_RESULT_FAILED:
                    resultHandler.onWXPaymentFailed(identification);
                    break;
                case PAY_RESULT_USER_CANCELED:
                    resultHandler.onWXPaymentCanceled(identification);
                    break;
                default:
                    break;
            }
            // Clearing here stops a later response from reaching a handler that has already been
            // answered.
            clearCallerInfo();
        }
        // Runs for every response, including other types and responses with no handler; the
        // activity shows nothing of its own.
        finish();
    }

    /**
     * After this, a pay response only finishes the activity.
     */
    public static void clearCallerInfo() {
        resultHandler = null;
        identification = "";
    }


    /**
     * 启动微信支付任务流程
     *
     * @param activity      调用方
     * @param resultHandler 结果获取回调
     * @param prePayOrder   预支付订单
     */
    public static void launchWXPaymentTask(Activity activity, PaymentResultHandler resultHandler, PayPackage prePayOrder) {
        // Stored before the install and version checks, so they stay set even when no request is
        // sent, until the next launch or clearCallerInfo.
        WXPayEntryActivity.resultHandler = resultHandler;
        identification = prePayOrder.identification;
        // Created without an app id and then registered with the package's appid, so each launch
        // uses the app the server's package names.
        api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(prePayOrder.appid);
        // 支持支付的最低微信API版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if (api.isWXAppInstalled() && isPaySupported) {
            PayReq req = new PayReq();
            req.appId = prePayOrder.appid;
            req.partnerId = prePayOrder.partnerid;
            req.prepayId = prePayOrder.prepayid;
            req.packageValue = prePayOrder.packageStr;
            req.nonceStr = prePayOrder.noncestr;
            // PayReq takes the timestamp as a string, so the numeric package field is converted.
            req.timeStamp = String.valueOf(prePayOrder.timestamp);
            req.sign = prePayOrder.sign;
            api.sendReq(req);
        } else if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(activity, "你还未安装微信，请先安装微信客户端！");
        } else if (!isPaySupported) {
            ToastUtil.showToast(activity, "您的微信版本过低，不支持支付，请升级微信客户端版本...");
        }
    }

    /**
     * 微信支付前置,请求服务器生成预支付订单
     *
     * @param activity      调用方
     * @param rechargeMoney 充值金额
     * @param listener      获取预支付订单结果回调
     */
    public static void requestWXPrepayRecharge(final Activity activity, double rechargeMoney, final OnGetPayPackageListener listener, int paymentType) {
        // The recharge request carries the literal channel name "wxpay", the amount and the
        // payment type.
        WxtradeI3Task wxtradeI3Task = new WxtradeI3Task("wxpay",rechargeMoney, paymentType);
        wxtradeI3Task.setCallback(new RrkdHttpResponseHandler<String>() {
            @Override
            public void onStart() {
                // The progress dialog is shown and dismissed only for a SimpleActivity that is not
                // finishing; other activities get no dialog.
                if (!activity.isFinishing()) {
                    if (activity instanceof SimpleActivity) {
                        SimpleActivity simpleActivity = (SimpleActivity) activity;
                        simpleActivity.showProgressDialog();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (!activity.isFinishing()) {
                    if (activity instanceof SimpleActivity) {
                        SimpleActivity simpleActivity = (SimpleActivity) activity;
                        simpleActivity.dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    if (jsonResponse != null) {
                        // A missing "paypackage" key throws JSONException. The listener is not called
                        // and the user is told the prepay order failed. The order ID passed on is
                        // empty, so the recharge flow relies on the package's own identification.
                        PayPackage mWXPrePayOrder = JsonParseUtil.parseObject(jsonResponse.getString("paypackage"), PayPackage.class);
                        listener.onGetPayPackage("", mWXPrePayOrder);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(activity, "生成预支付订单失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // Server or network failures show the error text and never call the listener, so
                // processWXPayment is not reached.
                ToastUtil.showToast(activity, error);
            }
        });
        wxtradeI3Task.sendPost(api);
    }

    /**
     * 微信支付前置,请求服务器生成预支付订单
     *
     * @param activity 调用方
     * @param orderID  订单ID
     * @param listener 获取预支付订单结果回调
     */
    public static void requestWXPrepayOrder(final Activity activity, final String orderID, final OnGetPayPackageListener listener) {
        // The server is asked for the package of an existing order by its ID, and the same ID is
        // passed on to the listener.
        OnlinePayDetailD47Task onlinePayDetailD47Task = new OnlinePayDetailD47Task(orderID);
        onlinePayDetailD47Task.setCallback(new RrkdHttpResponseHandler<OnlinePayDetailResponse>() {
            @Override
            public void onStart() {
                if (!activity.isFinishing()) {
                    if (activity instanceof SimpleActivity) {
                        SimpleActivity simpleActivity = (SimpleActivity) activity;
                        simpleActivity.showProgressDialog();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (!activity.isFinishing()) {
                    if (activity instanceof SimpleActivity) {
                        SimpleActivity simpleActivity = (SimpleActivity) activity;
                        simpleActivity.dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onSuccess(OnlinePayDetailResponse response) {
                // The listener is only called with a non-null package. Otherwise the user is told
                // the prepay order failed.
                if (response.paypackage != null) {
                    listener.onGetPayPackage(orderID, response.paypackage);
                } else {
                    ToastUtil.showToast(activity, "生成预支付订单失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                ToastUtil.showToast(activity, error);
            }
        });
        onlinePayDetailD47Task.sendPost(api);

    }

    /**
     * 获取预支付订单结果回调
     */
    public interface OnGetPayPackageListener {
        void onGetPayPackage(String orderID, PayPackage prePayOrder);
    }

    public static void startWXPayWorkflow(final Activity activity, final PaymentResultHandler resultHandler, String orderID) {
        OnGetPayPackageListener listener = new OnGetPayPackageListener() {
            @Override
            public void onGetPayPackage(String orderID, PayPackage prePayOrder) {
                // Stamps the order ID onto the package, so launchWXPaymentTask stores it as the
                // identifier later reported to resultHandler.
                prePayOrder.identification = orderID;
                processWXPayment(activity, resultHandler, prePayOrder);
            }
        };
        requestWXPrepayOrder(activity, orderID, listener);
    }

    public static void startWXPayWorkflow(final Activity activity, final PaymentResultHandler resultHandler, double rechargeMoney, int paymentType) {
        OnGetPayPackageListener listener = new OnGetPayPackageListener() {
            @Override
            public void onGetPayPackage(String orderID, PayPackage prePayOrder) {
                // Unlike the order overload, the package's identification is left as the server
                // sent it.
                processWXPayment(activity, resultHandler, prePayOrder);
            }
        };
        requestWXPrepayRecharge(activity, rechargeMoney, listener, paymentType);
    }

    /**
     * 处理微信支付
     *
     * @param activity      调用方
     * @param resultHandler 结果获取回调
     * @param prePayOrder   预支付订单
     */
    public static void processWXPayment(Activity activity, PaymentResultHandler resultHandler, PayPackage prePayOrder) {
        // A null package gets a long toast and no payment; the order path never passes null,
        // because requestWXPrepayOrder checks it first.
        if (prePayOrder == null) {//预支付订单生成失败,提示用户重新生成
            Toast.makeText(activity, "生成预支付订单失败！", Toast.LENGTH_LONG).show();
        } else {//预支付订单生成成功,发起微信支付
            launchWXPaymentTask(activity, resultHandler, prePayOrder);
        }

    }
}
