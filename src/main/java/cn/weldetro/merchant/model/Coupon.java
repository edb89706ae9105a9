/*
 * A coupon record with private fields and plain accessors. It holds a number, a type, two amounts,
 * a validity window as strings, a title, limits stored as strings and an availability flag. No
 * method here reads these values, so callers must parse times and limits themselves.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

/**
 * 优惠券类
 *
 */
public class Coupon extends BaseBean {

    /**
     * 优惠券号
     **/
    private String couponNumber;
    /**
     * 优惠券类型 1=抵用,2=折扣
     **/
    private int couponType;
    /**
     * 优惠金额
     **/
    private double youhuiMoney;
    /**
     * Held apart from youhuiMoney; nothing in this class derives one from the other.
     */
    private double couponMoney;
    /**
     * 优惠券使用起始时间
     **/
    private String couponDrawStartTime;
    /**
     * 优惠券使用截止时间
     **/
    private String couponDrawEndTime;
    /**
     * 优惠券标题说明
     **/
    private String couponTypeTxt;
    /**
     * 使用要1=不必满 2=满**才可以使用优惠券
     **/

    private String kiloGramLimitMin;


    /**
     * 满变量
     */
    private String kiloGramLimitMax;
    /**
     * 代购代买  不用返回
     */
    private String kiloMetreLimitMin;
    /**
     * 订单限制的最大距离  代送代买使用
     */
    private String kiloMetreLimitMax;

    /**
     * Starts as true, so a coupon counts as usable until setAvailable(false) is called.
     */
    private boolean available = true;

    public String getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        this.couponNumber = couponNumber;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public double getYouhuiMoney() {
        return youhuiMoney;
    }

    public void setYouhuiMoney(double youhuiMoney) {
        this.youhuiMoney = youhuiMoney;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getCouponDrawStartTime() {
        return couponDrawStartTime;
    }

    public void setCouponDrawStartTime(String couponDrawStartTime) {
        this.couponDrawStartTime = couponDrawStartTime;
    }

    public String getCouponDrawEndTime() {
        return couponDrawEndTime;
    }

    public void setCouponDrawEndTime(String couponDrawEndTime) {
        this.couponDrawEndTime = couponDrawEndTime;
    }

    public String getCouponTypeTxt() {
        return couponTypeTxt;
    }

    public void setCouponTypeTxt(String couponTypeTxt) {
        this.couponTypeTxt = couponTypeTxt;
    }

    public String getKiloGramLimitMin() {
        return kiloGramLimitMin;
    }

    public void setKiloGramLimitMin(String kiloGramLimitMin) {
        this.kiloGramLimitMin = kiloGramLimitMin;
    }

    public String getKiloGramLimitMax() {
        return kiloGramLimitMax;
    }

    public void setKiloGramLimitMax(String kiloGramLimitMax) {
        this.kiloGramLimitMax = kiloGramLimitMax;
    }

    public String getKiloMetreLimitMin() {
        return kiloMetreLimitMin;
    }

    public void setKiloMetreLimitMin(String kiloMetreLimitMin) {
        this.kiloMetreLimitMin = kiloMetreLimitMin;
    }

    public String getKiloMetreLimitMax() {
        return kiloMetreLimitMax;
    }

    public void setKiloMetreLimitMax(String kiloMetreLimitMax) {
        this.kiloMetreLimitMax = kiloMetreLimitMax;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
