/*
 * Asks for a live delivery fee. The sender, receiver, pickup-time, transport and goods fields of
 * an Order are copied into request parameters, and the reply is mapped onto OrderSelcostResponse.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.Order;
import cn.weldetro.merchant.model.OrderSelcostResponse;
import cn.weldetro.merchant.utils.JsonParseUtil;

/**
 * 获取实时配送费
 */
public class OrderSelcostTask extends RrkdBaseTask<OrderSelcostResponse> {

    /**
     * order must not be null, because every getter below is called on it directly.
     */
    public OrderSelcostTask(Order order  ) {

		mStringParams.put("sendProvince", order.getSendProvince());
		mStringParams.put("sendCity", order.getSendCity());
        mStringParams.put("sendAddress", order.getSendAddress());
        // Sender coordinates go under slat/slon and receiver coordinates under rlat/rlon, so the
        // two pairs must not be swapped.
        mStringParams.put("slat", order.getSlat());
        mStringParams.put("slon", order.getSlon());
        mStringParams.put("excludeNumber", order.getExcludeNumber());
        mStringParams.put("receiveProvince", order.getReceiveProvince());
        mStringParams.put("receiveCity", order.getReceiveCity());
        mStringParams.put("receiveAddress", order.getReceiveAddress());
        mStringParams.put("rlat", order.getRlat());
        mStringParams.put("rlon", order.getRlon());
        mStringParams.put("claimPickupDate", order.getClaimPickupDate());
        // Transport mode, goods weight and goods cost complete the parameters sent for the fee
        // quote.
        mStringParams.put("transport", order.getTransport());
        mStringParams.put("goodsWeight", order.getGoodsWeight());
        mStringParams.put("goodsCost", order.getGoodsCost());


    }

    @Override
    public String httpUrl() {
        return "http://shopapp.merchant.example/order/default/selcost.html";
    }

    @Override
    public OrderSelcostResponse parse(String data) {

        return JsonParseUtil.parseObject(data, OrderSelcostResponse.class);
    }
}
