/*
 * Asks the server whether a red packet can be opened for an order, sending the order amount and
 * the city.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.OpenRedPacketResp;

/***
 * 由服务器判断是否能开红包
 *
 */
public class OpenRedPacketTask extends RrkdBaseTask<OpenRedPacketResp> {

    public OpenRedPacketTask(float orderPrice, String city) {
        mStringParams.put("orderMoney", orderPrice);// 订单金额
        mStringParams.put("city", city);
    }

    @Override
    public String httpUrl() {
        return "http://shopapp.merchant.example/order/activity/get-money.html";
    }

    @Override
    public OpenRedPacketResp parse(String data) {
        // Delegates to RrkdBaseTask's own parse, so that class decides how the body becomes an
        // OpenRedPacketResp.
        return super.parse(data);
    }

}
