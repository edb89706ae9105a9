/*
 * Pairs a content string with a sign string; it does not extend BaseBean.
 */
package cn.weldetro.merchant.model;

/**
 * 支付宝支付订单返回
 */
public class ZhifubaoPurchaseResponse {

    public String content;
    public String sign;
}
