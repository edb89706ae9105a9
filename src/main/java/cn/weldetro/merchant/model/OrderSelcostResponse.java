/*
 * Cost quote for an order on top of BaseBean, covering freight, discount, extra charge, service
 * fee, distance, time values, payment type, goods weight and type, a success marker and coupon
 * details. Fields are private and reached only through getter and setter pairs. Types are mixed:
 * youhuiMoney and serviceFees are doubles, goodsWeight and goodsType are ints, and the remaining
 * amounts, dates and distance are strings.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class OrderSelcostResponse extends BaseBean{
    private double youhuiMoney;
    private String increasemoney;
    private String arriveDate;
    private String timeValue;
    private String distance;
    private String payType;
    private String freight;
    /**
     * Integer weight, so this quote cannot hold a fractional weight, unlike the double goodsWeight
     * in an order list row.
     */
    private int goodsWeight;
    private int goodsType;
    /**
     * A string rather than a boolean, so any check on it compares text instead of reading a flag.
     */
    private String success;
    private double serviceFees; //服务费
    /**
     * Coupon details as a nested object; the field stays null until setCouponInfo runs or a value
     * is deserialized into it.
     */
    private Coupon couponInfo;

    public Coupon getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(Coupon couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getIncreasemoney() {
        return increasemoney;
    }

    public void setIncreasemoney(String increasemoney) {
        this.increasemoney = increasemoney;
    }

    public double getYouhuiMoney() {
        return youhuiMoney;
    }

    public void setYouhuiMoney(double youhuiMoney) {
        this.youhuiMoney = youhuiMoney;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public int getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(int goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public double getServiceFees() {
        return serviceFees;
    }

    public void setServiceFees(double serviceFees) {
        this.serviceFees = serviceFees;
    }



}
