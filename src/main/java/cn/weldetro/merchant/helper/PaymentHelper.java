/*
 * Static entry points for WeChat, UnionPay and Alipay payments; bad input ends in a toast and an
 * early return. The callback-based Alipay overload URL-decodes its inputs and builds a Handler on
 * the calling thread that turns the SDK result string into AliPayCallBack calls. It then passes
 * that Handler to the Handler-based overload, which re-encodes the signature and hands the order
 * string to MobileSecurePayer.
 */
package cn.weldetro.merchant.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.RrkdConfig;
import cn.weldetro.merchant.alipay.MobileSecurePayer;
import cn.weldetro.merchant.wxapi.WXPayEntryActivity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 充值/结算 支付管理
 */
public class PaymentHelper {


	/**
	 * 微信支付，当前仅校验金额。
	 * 
	 * @param amt
	 *            充值/结算金额
	 * @param paymentResultHandler
	 *            微信Sdk回调处理结果Hanlder
	 */
	public static void wxpay(final Activity activity,final double amt,final WXPayEntryActivity.PaymentResultHandler paymentResultHandler) {
		// Written as !(amt > 0) so that zero, negative amounts and NaN are all rejected.
		if(!(amt>0)){ 
			ToastUtil.showToast(activity, "充值金额不能小于0");
			return;
		}
	}

	/**
	 * 微信充值：校验金额后走微信预支付流程
	 *
	 * @param paymentType
	 *            0 个人账户，1 企业账户
	 */
	public static void wxpay(Activity activity, double amt, WXPayEntryActivity.PaymentResultHandler paymentResultHandler, int paymentType) {
		if (!(amt > 0)) {
			ToastUtil.showToast(activity, "充值金额不能小于0");
			return;
		}
		WXPayEntryActivity.startWXPayWorkflow(activity, paymentResultHandler, amt, paymentType);
	}

	/**
	 * 银联支付
	 * 
	 * @param tn
	 *            订单号
	 */
	public static void unionpay(Activity activity, String tn) {
		if (!TextUtils.isEmpty(tn)) {
			UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null,
					null, tn, RrkdConfig.PAY_MODULE);
		} else {
			ToastUtil.showToast(activity, "订单号为空");
		}
	}
	
	/**
	 * 调用支付宝充值接口
	 */
	public static void alipay(Activity activity,Handler mHandler,String content,String sign) {

		// 完整的符合支付宝参数规范的订单信息
        if (TextUtils.isEmpty(sign)) {
        	ToastUtil.showToast(activity, "订单签名为空");
        	return;
		}
        try {
			// The signature is URL-encoded and quoted; e.g. content a=1 with sign x+y gives
			// a=1&sign="x%2By"&sign_type="RSA".
			String encodsign = URLEncoder.encode(sign,"UTF-8");
			String payInfo = content+ "&sign=\"" + encodsign+ "\"" + "&sign_type=\"RSA\"";
			MobileSecurePayer msp = new MobileSecurePayer();
	        msp.pay(activity,mHandler, payInfo, 1);
	        
		} catch (Exception e) {
			// Failures here are only logged, with no toast to the user.
			Logger.d("PaymentHelper", "remote_call_failed");
		}  
        
       
	}

	/**
	 * 支付宝支付公共方法
	 * @param activity
	 * @param callBack
	 * @param content
	 * @param sign
	 */
	public static void alipay(Activity activity,final AliPayCallBack callBack,String content,String sign) {
		try {
			// Decoded first because the Handler-based overload encodes sign again; if either
			// decode throws, that value and any after it keep their original text.
			content = URLDecoder.decode(content, "utf-8");
			sign = URLDecoder.decode(sign,"utf-8");
		}catch (Exception e){}

		// 此Handler 是更新UI 的Handler
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try{
					String ret = (String) msg.obj;
					switch (msg.what) {
						case 1: try{
							// Takes the text between resultStatus={ and };memo=, e.g.
							// resultStatus={9000};memo={} yields 9000; if a marker is missing,
							// substring throws or picks the wrong span, and a throw ends in
							// onAlipayFail with an empty status.
							String TradeStatus = "resultStatus={";
							int imemoStart = ret.indexOf("resultStatus=");
							imemoStart += TradeStatus.length();
							int imemoEnd = ret.indexOf("};memo=");
							TradeStatus = ret.substring(imemoStart, imemoEnd);
							// Only 9000 counts as success; 6001 gets a cancel message and every
							// other status gets the generic failure message.
							if (TradeStatus.equals("9000")) {
								callBack.onAlipaySuccess();
							} else if (TradeStatus.equals("6001")) {
								callBack.onAlipayFail(TradeStatus, "取消支付!");
							} else if (TradeStatus.equals("4006")) {
								callBack.onAlipayFail(TradeStatus, "支付失败。");
							}else{
								callBack.onAlipayFail(TradeStatus, "支付失败。");
							}

						}catch(Exception e){
							e.printStackTrace();
							callBack.onAlipayFail( "", "支付失败。");
						}

						// Case 1 falls through to here and simply breaks; other what values are
						// ignored.
						default:
							break;
					}
				}catch(Exception e){
					e.printStackTrace();

				}

			}
		};
		PaymentHelper.alipay(activity,mHandler,content,sign);


	}
	
	/**
	 * Outcome of the decoded Alipay flow; on failure, result is the parsed status, or empty when
	 * parsing threw.
	 */
	public interface AliPayCallBack{
		public void onAlipayFail(String result,String msg);
		public void onAlipaySuccess();
	}
	
	public interface CmbPayCallBack{
		public void onCmbPayFail(String errorcode,String errormsg);
		public void onCmbPaySuccess(String orderId,int payType);
	}

}
