/*
 * Holds a price quote. It carries totals to pay, extra and saved, the list of price details,
 * coupons applied automatically, discount info and an optional activity with share settings.
 * hasRedPacketActivity combines these: it is true only when activityInfo exists, is switched on
 * and has a share config.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 针对不同订单类型返回金额结构不同，部分订单类型返回多个结算细则，
 *
 */
public class CountMoneyResponse extends BaseBean {

    /**
     * 本次订单总需支付金额
     */
    private double totalPayMoney;
    private double totalIncreasemoney;
    /**
     * 本次订单总节省金额
     */
    private double totalSaveMoney;
    /**
     * 本地订单的请求回来的详情(多个结算细则)
     */
    private List<PriceListsBean> priceDetails;
    /**
     * 自动获得优惠券集合
     */
    private List<Coupon> autoConponList;

    /**
     * Private with accessors, while activityInfo below is public and can also be assigned
     * directly.
     */
    private DiscountInfo discountInfo;
    /**
     * 红包信息
     */
    public ActivityInfo activityInfo;
    /**
     * Serializable because ActivityInfo, which is Serializable, holds one as a field, and
     * serializing the activity writes it too.
     */
    public static class ShareConfig implements Serializable{
        public String title;
        public String content;
        public String icon;
        public String target_url;
    }
    public static class ActivityInfo implements Serializable{
        private ShareConfig shareConfig;
        private String msg;
        private int status;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
        /**
         * True only for status 1; the default 0 and any other value count as off.
         */
        public boolean isOn(){
            return status == 1;
        }

        public ShareConfig getShareConfig() {
            return shareConfig;
        }

        public void setShareConfig(ShareConfig shareConfig) {
            this.shareConfig = shareConfig;
        }
    }

    public double getTotalPayMoney() {
        return totalPayMoney;
    }

    public void setTotalPayMoney(double totalPayMoney) {
        this.totalPayMoney = totalPayMoney;
    }

    public double getTotalIncreasemoney() {
        return totalIncreasemoney;
    }

    public void setTotalIncreasemoney(double totalIncreasemoney) {
        this.totalIncreasemoney = totalIncreasemoney;
    }

    public double getTotalSaveMoney() {
        return totalSaveMoney;
    }

    public void setTotalSaveMoney(double totalSaveMoney) {
        this.totalSaveMoney = totalSaveMoney;
    }

    public List<PriceListsBean> getPriceDetails() {
        return priceDetails;
    }

    public void setPriceDetails(List<PriceListsBean> priceDetails) {
        this.priceDetails = priceDetails;
    }

    public List<Coupon> getAutoConponList() {
        return autoConponList;
    }

    public void setAutoConponList(List<Coupon> autoConponList) {
        this.autoConponList = autoConponList;
    }

    public DiscountInfo getDiscountInfo() {

        return discountInfo;
    }

    public void setDiscountInfo(DiscountInfo discount) {
        this.discountInfo = discount;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    /**
     * The && chain short-circuits, so a null activityInfo returns false before isOn is called. For
     * example, status 1 with no share config returns false.
     */
    public boolean hasRedPacketActivity() {
        return activityInfo != null && activityInfo.isOn()
                && activityInfo != null && activityInfo.getShareConfig() != null;
    }
}
