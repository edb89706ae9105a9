/*
 * Holds only the delivery-fee markup ratio, kept as a string, not a number.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class ShopConfig extends BaseBean {
    public String PremiumRate;//配送费加价比例
}
