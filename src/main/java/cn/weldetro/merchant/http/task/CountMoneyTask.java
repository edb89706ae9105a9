/*
 * Prices an order before it is placed. It sends the order JSON and an auto-coupon flag, then
 * builds a CountMoneyResponse from four top-level parts of the reply.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.CountMoneyResponse;
import cn.weldetro.merchant.model.Coupon;
import cn.weldetro.merchant.model.DiscountInfo;
import cn.weldetro.merchant.utils.JsonParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 价格计算
 */
public class CountMoneyTask extends RrkdBaseTask<CountMoneyResponse> {


    public CountMoneyTask(JSONObject text, int isAutoGetConpon) {
        mStringParams.put("data", text);
        mStringParams.put("isAutoGetConpon", isAutoGetConpon);
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/order/default/batchsendcost.html";
    }

    @Override
    public CountMoneyResponse parse(String data) {
        // payMoneyInfo becomes the base object. The auto-chosen coupon list, the discount info and
        // the activity info are parsed one by one and attached to it. A missing part comes through
        // as the empty string from optString.
        CountMoneyResponse response = null;
        try {
            JSONObject object = new JSONObject(data);
            String payMoneyInfo = object.optString("payMoneyInfo");
            response = JsonParseUtil.parseObject(payMoneyInfo, CountMoneyResponse.class);
            String autoConpons = object.optString("autoConponList");
            response.setAutoConponList(JsonParseUtil.parseArray(autoConpons, Coupon.class));
            String discountInfo = object.optString("discountInfo");
            response.setDiscountInfo(JsonParseUtil.parseObject(discountInfo, DiscountInfo.class));
            String activityInfo = object.optString("activityInfo");
            response.setActivityInfo(JsonParseUtil.parseObject(activityInfo, CountMoneyResponse.ActivityInfo.class));
        } catch (JSONException e) {
            e.printStackTrace();
            // Only the JSONObject constructor can throw here, since optString does not, so a body
            // that is not a JSON object gives a null result.
            response = null;
        }

        return response;
    }

}
