/*
 * Requests the best coupon for an order amount in a city, also sending excludeNumber, and parses
 * the response's "data" object into a Coupon.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.Coupon;
import cn.weldetro.merchant.utils.JsonParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最优优惠券
 */
public class CouponGetOptimalTask extends RrkdBaseTask<Coupon> {

    public CouponGetOptimalTask(String orderMoney, String excludeNumber, String city) {
        mStringParams.put("orderMoney", orderMoney);
        mStringParams.put("excludeNumber", excludeNumber);
        mStringParams.put("city", city);
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/order/coupon/get-optimal.html";
    }

    @Override
    public Coupon parse(String data) {
        Coupon coupon = null;
        try {
            JSONObject object = new JSONObject(data);
            // getString throws if "data" is absent. That case is caught, like a body that is not
            // JSON, and returns null.
            String json = object.getString("data");
            coupon = JsonParseUtil.parseObject(json, Coupon.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return coupon;
    }

}
