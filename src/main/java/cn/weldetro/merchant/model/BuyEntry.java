/*
 * A Serializable order draft in public fields: type, addresses, coordinates, contact, payment, a
 * voice note and reference goods. Because it is Serializable, it and its CommoditydData list can
 * be passed as a serializable extra or written with object streams.
 */
package cn.weldetro.merchant.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyEntry implements Serializable {
    /**
     * 是否享受代送价格
     */
    public boolean dgpromotion = false;
    /**
     * 送达时间
     */
    public String expectedtime;
    /**
     * 物品描述
     */
    public String title;
    /**
     * 紧急费用(city上取值)
     */
    public int addprice;
    /**
     * 代帮办补充描述
     */
    public String other;
    /**
     * 支付方式
     */
    public int paytype;
    public String buyprovince;
    public String buycity;
    /**
     * 目的地区域（县级）
     */
    public String buycounty;
    public String buyaddress;
    /**
     * 发货地省（自提点值）
     */
    public String province;
    /**
     * 发货地市（自提点值）
     */
    public String city;
    /**
     * 目的地区域（县级）
     */
    public String county;
    /***
     * 发货地址
     */
    public String address;
    public String receiveadditionaladdress;
    public String sendadditionaladdress;
    public double sendlon;
    public double sendlat;
    public double receivelat;
    public double receivelon;
    public String buyid;
    /**
     * Unlike the string money fields of AgentOrderDetailResponse, freight here is a double.
     */
    public double freight;
    /**
     * 联系人名字 商家名
     */
    public String ContactName;
    /**
     * 联系人电话
     */
    public String ContactPhone;
    /**
     * Boxed Long, so it can be null when no voice note is attached; unboxing a null into a long
     * throws NullPointerException.
     */
    public Long voicetime;
    /**
     * 订单类型
     */
    public int ordertype;
    public String couponnumber;
    /**
     * 代帮办参考价
     */
    public ArrayList<CommoditydData> commoditydata;
    public double distance;

    public String voicePath;


    /**
     * Must stay Serializable: BuyEntry writes its commoditydata list, and a non-serializable
     * element would raise NotSerializableException.
     */
    public static class CommoditydData implements Serializable {
        public int agentcount;
        /**
         * 商品名称
         */
        public String commodityname;
        /**
         * 商品Id
         */
        public int commodityid;
        public String countunit;
        public double price;
        /**
         * 商家Id 如果 id 为-1时，表示非指定商店
         */
        public String shopid;
        public String spec;
        /**
         * 图片url
         */
        public String commodityimg;

    }

}
