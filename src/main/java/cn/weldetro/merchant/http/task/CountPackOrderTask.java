/*
 * Asks the server to group orders for pack delivery and flattens the reply.
 * packOrderInfo.packOrders is an array of groups, each group an array of orders, and every order
 * goes into one list with its pack flags and route coordinates set. The number of groups and
 * mainPackOrderIds are stored next to that list.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.CountPackOrderResponse;
import cn.weldetro.merchant.model.Order;
import cn.weldetro.merchant.utils.JsonParseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微趴拼单计算
 */
public class CountPackOrderTask extends RrkdBaseTask<CountPackOrderResponse> {


    public CountPackOrderTask(int type, int isBestRoute, JSONObject text) {
        mStringParams.put("batchOrderType", type);
        mStringParams.put("isBestRoute", isBestRoute);
        mStringParams.put("data", text);
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/order/pack/packorder.html";
    }

    @Override
    public CountPackOrderResponse parse(String data) {
        // Created before parsing, so a JSONException still returns a response object, just one
        // whose fields this method has not set.
        CountPackOrderResponse response = new CountPackOrderResponse();
        try {
            List<Order> list = new ArrayList<Order>();
            JSONObject jb = new JSONObject(data);
            JSONObject jbRes = jb.getJSONObject("packOrderInfo");
            JSONArray arr = jbRes.getJSONArray("packOrders");// 拼单分组

            int arrLen = arr.length();
            for (int i = 0; i < arrLen; i++) {
                JSONArray diff = arr.getJSONArray(i);// 订单数组
                int diffLen = diff.length();

                for (int n = 0; n < diffLen; n++) {
                    String json = diff.getString(n);
                    Order order = JsonParseUtil.parseObject(json, Order.class);
                    // 多单一组时第一单为主单
                    if (diffLen > 1) {
                        if (n == 0) {
                            order.setMainPindan(true);
                            order.setPindan(true);
                        } else {
                            order.setPindan(true);
                        }
                    }
                    // The order's loc coordinates are copied into rlat and rlon.
                    order.setRlat(order.getLoc().getLat());
                    order.setRlon(order.getLoc().getLon());
                    list.add(order);
                }
            }

            // This counts groups, not orders: the example above gives 2, though the list holds 3
            // orders.
            response.setPackOrderCount(arrLen);
            response.setList(list);
            response.setMainPackOrderIds(jb.optString("mainPackOrderIds"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }

}
