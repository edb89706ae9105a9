/*
 * Fetches the details of one order by id and parses the response's "data" field into an
 * OrderDetailResponse.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.OrderDetailResponse;
import cn.weldetro.merchant.utils.JsonParseUtil;

import org.json.JSONObject;

/**
 * 获取订单详情
 */
public class GetOrderDetailTask extends RrkdBaseTask<OrderDetailResponse> {
    
    public GetOrderDetailTask(String orderId) {
        mStringParams.put("orderId", orderId);
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/order/default/details.html";
    }

    @Override
    public OrderDetailResponse parse(String data) {
        // Any Exception is caught and leaves the result null, including a missing "data" field or
        // a body that is not JSON.
        OrderDetailResponse response = null;
        try {
            JSONObject object = new JSONObject(data);
            response = JsonParseUtil.parseObject(object.getString("data"), OrderDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

}
