/*
 * Pays an existing order again by sending its orderId and online pay type over HTTPS, and parses
 * the full reply as RePayResponse.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.RePayResponse;
import cn.weldetro.merchant.utils.JsonParseUtil;

/**
 * 支付接口
 */
public class RePayTask extends RrkdBaseTask<RePayResponse> {

    public RePayTask(String orderId, int onlinePayType) {

        mStringParams.put("orderId", orderId);
        // onlinePayType is put as an int, and orderId is passed as given.
        mStringParams.put("onlinePayType", onlinePayType);

    }

    @Override
    public String httpUrl() {
        return "https://shopapp.merchant.example/order/default/pay-order.html";
    }

    @Override
    public RePayResponse parse(String data) {

        return JsonParseUtil.parseObject(data, RePayResponse.class);
    }

}
