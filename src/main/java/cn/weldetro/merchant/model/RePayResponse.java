/*
 * Payment data for paying an unpaid order again: Alipay content and sign, or a WeChat package. The
 * field is spelled paypackage here, unlike payPackage in BatchSendResponse.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

/**
 * 未支付订单重新支付：微信预支付包或支付宝订单信息
 */
public class RePayResponse extends BaseBean {

    public String content;
    public String sign;
    public PayPackage paypackage;

    public String getContent() {
        return content;
    }

    public String getSign() {
        return sign;
    }

    public PayPackage getPaypackage() {
        return paypackage;
    }
}
