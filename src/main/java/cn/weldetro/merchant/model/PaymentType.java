/*
 * Describes one payment option: display name, benefit text, numeric channel code, remark, and the
 * default, disabled and selected flags. The static constants name the channel codes that
 * onlinePayType can hold, for example 6 and 9. Instances are made from explicit values or copied
 * field by field from another instance.
 */
package cn.weldetro.merchant.model;

/**
 * 我的支付方式
 */
public class PaymentType {

    private String payName;
    private String payBenefit;
    private int onlinePayType;
    private String remark;
    private boolean isdefault;



    private boolean isDisabled;

    /**
     * Public and set directly, unlike the other state; the five-argument constructor leaves it
     * false.
     */
    public boolean isSelected;

    public final static int PAY_BY_ENTERPRISE = 101;
    public final static int PAY_BY_BALANCE = 1;
    public final static int PAY_BY_ALIPAY = 9;
    public final static int PAY_BY_WX = 6;
    public final static int PAY_BY_CMB = 10;

    public PaymentType() {
    }

    /**
     * Copies all seven fields from bean, so later changes to the copy's flags leave the source
     * unchanged. A null bean throws NullPointerException.
     */
    public PaymentType(PaymentType bean) {
        this.onlinePayType = bean.getOnlinePayType();
        this.payBenefit = bean.getPayBenefit();
        this.payName = bean.getPayName();
        this.remark = bean.getRemark();
        this.isdefault = bean.isdefault();
        this.isSelected = bean.isSelected;
        this.isDisabled = bean.isDisabled;
    }

    /**
     * Leaves isDisabled and isSelected at false; set them afterwards if needed.
     */
    public PaymentType(String payName, String payBenefit, int onlinePayType, boolean isdefault, String remark) {
        this.payName = payName;
        this.payBenefit = payBenefit;
        this.onlinePayType = onlinePayType;
        this.isdefault = isdefault;
        this.remark = remark;
    }


    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayBenefit() {
        return payBenefit;
    }

    public void setPayBenefit(String payBenefit) {
        this.payBenefit = payBenefit;
    }

    public int getOnlinePayType() {
        return onlinePayType;
    }

    public void setOnlinePayType(int onlinePayType) {
        this.onlinePayType = onlinePayType;
    }

    public boolean isdefault() {
        return isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
