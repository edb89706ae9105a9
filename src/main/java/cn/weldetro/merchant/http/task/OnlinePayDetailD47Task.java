/*
 * Fetches coupon details for online payment and parses the whole response body as an
 * OnlinePayDetailResponse.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.OnlinePayDetailResponse;
import cn.weldetro.merchant.utils.JsonParseUtil;

/**
 * 获取可用是优惠券接口
 */
public class OnlinePayDetailD47Task extends RrkdBaseTask<OnlinePayDetailResponse> {

    // goodsid 不作为请求参数发送
    public OnlinePayDetailD47Task(String goodsid) {

    }

    @Override
    public String httpUrl() {
        return "http://shopapp.merchant.example/order/default/coupon-count.html";
    }

    @Override
    public OnlinePayDetailResponse parse(String data) {
        // No wrapper field is unwrapped here; the full body goes straight to JsonParseUtil.
        return JsonParseUtil.parseObject(data, OnlinePayDetailResponse.class);
    }
}
