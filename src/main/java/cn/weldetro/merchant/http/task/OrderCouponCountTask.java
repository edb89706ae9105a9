/*
 * Sends distance, weight, freight and used-coupon values, and returns the server's "count" field
 * as a string.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包数量取服务器字段 count
 */
public class OrderCouponCountTask extends RrkdBaseTask<String> {

	public OrderCouponCountTask(String metre,  int gram,  String fright,String used_coupon ) {
		mStringParams.put("metre", metre );
		// gram is put as an int, while the other three values are strings.
		mStringParams.put("gram",gram );
		mStringParams.put("fright",fright);
		mStringParams.put("used_coupon",used_coupon);//	已经使用的代金券
	}

	@Override
	public String httpUrl() {
		return "http://shopapp.merchant.example/order/default/coupon-count.html";
	}

	@Override
	public String parse(String data) {
		String count = null;
		try {
			JSONObject json = new JSONObject(data);
			// optString gives an empty string when "count" is missing, so only malformed JSON
			// leaves the result null.
			count = json.optString("count");	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

}
