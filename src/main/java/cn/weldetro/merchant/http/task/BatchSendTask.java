/*
 * Places the order from the home page. It sends the prepared order JSON, the online payment type
 * and, if given, a red-packet code, then maps the whole response onto BatchSendResponse.
 */
package cn.weldetro.merchant.http.task;

import android.text.TextUtils;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.BatchSendResponse;
import cn.weldetro.merchant.utils.JsonParseUtil;

import org.json.JSONObject;

/**
 * 首页 发布订单 确认下单
 */
public class BatchSendTask extends RrkdBaseTask<BatchSendResponse> {

    public BatchSendTask(JSONObject text, int onlinePayType) {
        // Passes a null code, which the three-argument constructor then leaves out of the request.
        this(text, onlinePayType, null);
    }

    public BatchSendTask(JSONObject text, int onlinePayType, String redPacketCode) {
        mStringParams.put("data", text);
        mStringParams.put("onlinePayType", onlinePayType);
        // A null or empty code adds no "code" parameter at all, rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(redPacketCode)) {
            mStringParams.put("code", redPacketCode);
        }
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/order/default/batchsend.html";
    }

    @Override
    public BatchSendResponse parse(String data) {
        return JsonParseUtil.parseObject(data, BatchSendResponse.class);
    }

}
