package cn.weldetro.merchant.model;

import java.io.Serializable;

/**
 * 多点单
 */
public class ManyOrderForm implements Serializable {

    public String ContactPhone; // 收货人电话

    public String address; // 收货人地址

    public String ContactName; // 收货人姓名

    /**
     * 收货附加地址
     */
    public String receiveadditionaladdress;

    /**
     * 订单类型 1快捷快递 2代办快递
     */
    public int ordertype;

    /**
     * 是否使用优惠券 false 不使用 true 使用
     */
    public boolean dgpromotion = false;
    /**
     * 运费
     */
    public int freight;

    public String voicePath;

    /**
     * Long and Integer fields may stay null when unset, so unboxing them can throw.
     */
    public Long voicetime;

    public double receivelon;

    public double receivelat;

    public String province;//省

    public String city;//市

    public String county;//区

    public int paytype;//支付方式

    public Integer buyid;//代购ID
}
