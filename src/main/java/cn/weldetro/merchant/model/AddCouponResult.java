package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

/**
 * 兑换优惠券结果
 */
public class AddCouponResult extends BaseBean {

}
