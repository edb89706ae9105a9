/*
 * Holds explanatory texts for single, multi-address and assigned orders, plus an int flag for
 * whether assigned orders are supported. Unlike most beans in this package, its fields are private
 * and reached through getters and setters, and the multi-address text is fixed to a built-in
 * message.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class OrderInfoTextResponse extends BaseBean {
    private String normalOrder; //单笔订单的配送说明
    private String multipleOrder; //多笔订单的配送说明
    private String directedOrder; //指派单
    private int isCanDirectedOrder; //指派单是否支持
    /**
     * Built-in text of four lines joined by newline characters; it replaces any incoming
     * multi-address explanation.
     */
    private static final String defaultStr = "针对您录入的所有收货地址生成一条订单\n" +
            "长按收货地址可拖动设定优先配送地\n" +
            "当您对时效要求不高时，此服务可节约您的配送成本\n" +
            "该服务暂不支持优惠券和加价";

    public String getNormalOrder() {
        return normalOrder;
    }

    public void setNormalOrder(String normalOrder) {
        this.normalOrder = normalOrder;
    }

    /**
     * Returns null until setMultipleOrder has run once, and defaultStr from then on.
     */
    public String getMultipleOrder() {
        return multipleOrder;
    }

    // 始终使用固定的说明文字
    public void setMultipleOrder(String multipleOrder) {
        this.multipleOrder = defaultStr;
    }

    public String getDirectedOrder() {
        return directedOrder;
    }

    public void setDirectedOrder(String directedOrder) {
        this.directedOrder = directedOrder;
    }

    public int getIsCanDirectedOrder() {
        return isCanDirectedOrder;
    }

    public void setIsCanDirectedOrder(int isCanDirectedOrder) {
        this.isCanDirectedOrder = isCanDirectedOrder;
    }
}
