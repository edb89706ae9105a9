/*
 * Fetches order information text for one business_id and maps the whole response body onto
 * OrderInfoTextResponse.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.OrderInfoTextResponse;
import cn.weldetro.merchant.utils.JsonParseUtil;

public class OrderInfoTextTask extends RrkdBaseTask<OrderInfoTextResponse> {

    public OrderInfoTextTask(String business_id) {
        // The parameter key keeps the snake_case spelling business_id.
        mStringParams.put("business_id", business_id);
    }

    @Override
    public String httpUrl() {
        return "http://shopapp.merchant.example/order/default/get-order-info-text.html";
    }

    @Override
    public OrderInfoTextResponse parse(String data) {
        return JsonParseUtil.parseObject(data,
                OrderInfoTextResponse.class);
    }
}
