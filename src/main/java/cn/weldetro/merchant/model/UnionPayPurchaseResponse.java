/*
 * Holds only the tn string, and does not extend BaseBean.
 */
package cn.weldetro.merchant.model;

/**
 * 银联支付订单返回
 */
public class UnionPayPurchaseResponse {

    public String tn;
}
