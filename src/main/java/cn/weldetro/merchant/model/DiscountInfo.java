/*
 * Holds a discounted price, a discount rate, a display text and a 0/1 discount flag, and carries
 * them between Android components as a Parcelable. A Parcel is read back by position, so
 * writeToParcel and the Parcel constructor must keep the same order: two doubles, then a string,
 * then an int. CREATOR is what the framework calls to rebuild single objects and arrays.
 */
package cn.weldetro.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠信息
 */
public class DiscountInfo implements Parcelable {

    private double discountPayMoney ;//折后金额
    private double discountRate; //折扣
    private String discountTxt;// 优惠文字
    private int isDiscount; //是否优惠 0:无优惠 1:有优惠


    public DiscountInfo(){

    }

    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.discountPayMoney);
        dest.writeDouble(this.discountRate);
        dest.writeString(this.discountTxt);
        dest.writeInt(this.isDiscount);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Swapping the two doubles on only one
     * side would still compile, but the rate and the amount would land in each other's fields.
     */
    protected DiscountInfo(Parcel in) {
        this.discountPayMoney = in.readDouble();
        this.discountRate = in.readDouble();
        this.discountTxt = in.readString();
        this.isDiscount = in.readInt();
    }

    /**
     * The Parcelable mechanism looks up this public static field by name, so it must keep its name
     * and modifiers.
     */
    public static final Creator<DiscountInfo> CREATOR = new Creator<DiscountInfo>() {
        @Override
        public DiscountInfo createFromParcel(Parcel source) {
            return new DiscountInfo(source);
        }

        @Override
        public DiscountInfo[] newArray(int size) {
            return new DiscountInfo[size];
        }
    };


    public double getDiscountPayMoney() {
        return discountPayMoney;
    }

    public void setDiscountPayMoney(double discountPayMoney) {
        this.discountPayMoney = discountPayMoney;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public String getDiscountTxt() {
        return discountTxt;
    }

    public void setDiscountTxt(String discountTxt) {
        this.discountTxt = discountTxt;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }
}
