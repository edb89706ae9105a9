/*
 * Order list entry carrying a bid, recipient address, business name, timeout values, region names
 * and goods type, all as strings, including counts such as over_count and nosine that must be
 * parsed before any arithmetic.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

/**
 * 订单列表返回实体
 */
public class OrderListCanSongEntry extends BaseBean {

    public String bid;
    /**
     * 收件人地址
     */
    public String address;
    /**
     * 商家名字
     */
    public String business;
    /**
     * 商家超时
     */
    public String over;
    /**
     * 投诉数目
     */
    public String over_count;
    /**
     * 商家超时时间
     */
    public String nopick;
    public String country;
    public String province;
    public String city;

    public String goodstype;
    /**
     * 自定义标签数目
     */
    public String nosine;

}
