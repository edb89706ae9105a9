/*
 * Builds the WeChat recharge prepay request. The constructor fills the inherited parameter map and
 * sends money under the key price, and httpUrl names the endpoint the base task calls.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;

/**
 * 微信充值预支付订单,返回原始响应(含paypackage)
 */
public class WxtradeI3Task extends RrkdBaseTask<String> {

    public WxtradeI3Task(String payType, double money, int isEnterprise) {
        mStringParams.put("payType", payType);
        mStringParams.put("price", money);
        mStringParams.put("isEnterprise", isEnterprise);
    }

    @Override
    public String httpUrl() {
        return "https://shopapp.merchant.example/user/account/sendpay.html";
    }
}
