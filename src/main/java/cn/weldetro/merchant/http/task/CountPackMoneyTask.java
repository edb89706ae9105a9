/*
 * Recalculates the price after orders have been packed together. It sends the batch order type and
 * the main pack order ids and builds a CountMoneyResponse from the reply.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.CountMoneyResponse;
import cn.weldetro.merchant.model.DiscountInfo;
import cn.weldetro.merchant.utils.JsonParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微趴拼单后 点击计算金额
 */
public class CountPackMoneyTask extends RrkdBaseTask<CountMoneyResponse> {

    public CountPackMoneyTask(int type, String mainPackOrderIds) {
        mStringParams.put("batchOrderType", type);
        mStringParams.put("mainPackOrderIds", mainPackOrderIds);
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/order/pack/calculateprice.html";
    }

    @Override
    public CountMoneyResponse parse(String data) {
        // Built the same way as in the single-order price task, but with no auto coupon list:
        // payMoneyInfo gives the base object, then discountInfo and activityInfo are parsed and
        // attached.
        CountMoneyResponse response = null;
        try {
            JSONObject object = new JSONObject(data);
            String payMoneyInfo = object.optString("payMoneyInfo");
            response = JsonParseUtil.parseObject(payMoneyInfo, CountMoneyResponse.class);
            String discountInfo = object.optString("discountInfo");
            response.setDiscountInfo(JsonParseUtil.parseObject(discountInfo, DiscountInfo.class));
            String activityInfo = object.optString("activityInfo");
            response.setActivityInfo(JsonParseUtil.parseObject(activityInfo, CountMoneyResponse.ActivityInfo.class));
        } catch (JSONException e) {
            e.printStackTrace();
            // Only the JSONObject constructor throws JSONException here, since optString does not,
            // so this path returns null for a body that is not a JSON object.
            response = null;
        }

        return response;
    }

}
