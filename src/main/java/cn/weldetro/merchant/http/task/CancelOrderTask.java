/*
 * Cancels an order. The constructor sends the order id and the cancel value as given, and parse
 * reads the whole response body as a String through JsonParseUtil.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.utils.JsonParseUtil;

/**
 * 取消订单
 */
public class CancelOrderTask extends RrkdBaseTask<String> {

    public CancelOrderTask(String orderId, String cancel) {
        mStringParams.put("orderId", orderId);
        mStringParams.put("cancel", cancel);
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/order/default/cancel-order.html";
    }

    @Override
    public String parse(String data) {
        return JsonParseUtil.parseObject(data, String.class);
    }

}
