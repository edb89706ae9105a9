/*
 * Asks the server for the penalty for cancelling one order. It sends only the orderId and maps the
 * whole response body onto CancelOrderPunishmentResponse.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.CancelOrderPunishmentResponse;
import cn.weldetro.merchant.utils.JsonParseUtil;

/**
 * 取消订单惩罚
 */
public class CancelOrderPunishmentTask extends RrkdBaseTask<CancelOrderPunishmentResponse> {

    public CancelOrderPunishmentTask(String orderId) {
        mStringParams.put("orderId", orderId);
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/order/default/cancelorderpunishment.html";
    }

    @Override
    public CancelOrderPunishmentResponse parse(String data) {
        return JsonParseUtil.parseObject(data, CancelOrderPunishmentResponse.class);
    }

}
