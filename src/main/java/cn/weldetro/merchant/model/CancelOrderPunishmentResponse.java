/*
 * Holds what a cancel check reports: a penalty amount, a few counters, integer status flags and
 * one text. These sit in private fields reached only through plain getters and setters, which
 * neither validate nor convert anything.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

/**
 * 取消订单探测
 */
public class CancelOrderPunishmentResponse extends BaseBean {

    private int receiveTime;
    /**
     * A double, so decimal amounts such as 0.1 are not held exactly; format the value to a fixed
     * number of places before showing it.
     */
    private double punishMoney;
    private int disclaimerTimes;
    /**
     * The int flags and counters are 0 when never set, and a caller cannot tell that apart from a
     * real value of 0.
     */
    private int punishStatus;
    private int isClaimPickup;
    private int orderStatus;
    private int isPacks;
    /**
     * Null unless a setter or the object's filler assigns it.
     */
    private String packTxt;

    public int getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(int receiveTime) {
        this.receiveTime = receiveTime;
    }

    public double getPunishMoney() {
        return punishMoney;
    }

    public void setPunishMoney(double punishMoney) {
        this.punishMoney = punishMoney;
    }

    public int getDisclaimerTimes() {
        return disclaimerTimes;
    }

    public void setDisclaimerTimes(int disclaimerTimes) {
        this.disclaimerTimes = disclaimerTimes;
    }

    public int getPunishStatus() {
        return punishStatus;
    }

    public void setPunishStatus(int punishStatus) {
        this.punishStatus = punishStatus;
    }

    public int getIsClaimPickup() {
        return isClaimPickup;
    }

    public void setIsClaimPickup(int isClaimPickup) {
        this.isClaimPickup = isClaimPickup;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getIsPacks() {
        return isPacks;
    }

    public void setIsPacks(int isPacks) {
        this.isPacks = isPacks;
    }

    public String getPackTxt() {
        return packTxt;
    }

    public void setPackTxt(String packTxt) {
        this.packTxt = packTxt;
    }
}
