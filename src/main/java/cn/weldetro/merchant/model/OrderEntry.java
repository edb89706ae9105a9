/*
 * Order draft that Android can flatten into a Parcel and rebuild, so it can travel in an Intent or
 * Bundle. It holds sender and receiver province, city and address, four coordinate doubles,
 * transport mode, pickup time, coupon data, goods name, contacts, fees and a remark, all as public
 * fields. writeToParcel and the Parcel constructor form a pair that must handle the same 23 values
 * in the same order with matching types, because a Parcel records no field names. CREATOR is the
 * hook Android uses to reach that constructor.
 */
package cn.weldetro.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单实体类
 */

public class OrderEntry implements Parcelable {
    /**
     * Written first and read first, as an int, ahead of all the strings.
     */
    public int index;
    public String sendProvince;
    public String sendCity;
    public String sendAddress;
    public String receiveProvince;
    public String receiveCity;
    public String receiveAddress;
    public double rlon;
    public double rlat;
    public double slon;
    public double slat;
    //运输工具 1：骑手专送  2：同城速递  3：冲刺专送 4: 跑腿
    public String transport;
    /**
     * 期望时间:yyyy-MM-dd HH:mm
     * 立即发货:ImmediatelyPick
     * 指定时间：SpecificTime
     */
    public String claimPickupDate;

    /**
     * 优惠券类型
     */
    public int couponType;
    /**
     * 优惠券流水号
     */
    public String couponNo;
    public String couponMoney;

    /**
     * 优惠券类型：0 (无按钮) 未使用 1 (立减 99) 立减 2 (随机红包 去使用) 随机红包 3
     * (85折兑换 去兑换) 商家饿了么 4 (立赠 去赠送) 商家立赠 5 (立赠 0.10) 申请保价赠送 6
     * (预入账 7.10) 用户专属广告红包（跑腿） 7 (领取 去领取) 新用户首单优惠券 81 (团购 去团购) 团购红包 82 (外卖 去外卖) 外卖红包
     * 100 (已判定领取中展示) 商家立赠饿了么（已判定领取状态）
     */
    public String couponTypeTxt;
    /**
     * 物品名称
     */
    public String goodsName;
    /**
     * 收货人名称
     */
    public String receiveName;
    /**
     * 收货人电话
     */
    public String receiveMobile;
    /**
     * 发货人电话
     */
    public String sendPhone;
    /**
     * 服务费用
     */
    public String serviceFees;
    /**
     * 备注
     */
    public String remark;

    /**
     * Returns 0 because none of the parcelled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes one int, six strings, four doubles, two strings, one int and then nine strings, 23
     * values in all; flags is not used. A new field must be added at the same position here and in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.sendProvince);
        dest.writeString(this.sendCity);
        dest.writeString(this.sendAddress);
        dest.writeString(this.receiveProvince);
        dest.writeString(this.receiveCity);
        dest.writeString(this.receiveAddress);
        dest.writeDouble(this.rlon);
        dest.writeDouble(this.rlat);
        dest.writeDouble(this.slon);
        dest.writeDouble(this.slat);
        dest.writeString(this.transport);
        dest.writeString(this.claimPickupDate);
        dest.writeInt(this.couponType);
        dest.writeString(this.couponNo);
        dest.writeString(this.couponMoney);
        dest.writeString(this.couponTypeTxt);
        dest.writeString(this.goodsName);
        dest.writeString(this.receiveName);
        dest.writeString(this.receiveMobile);
        dest.writeString(this.sendPhone);
        dest.writeString(this.serviceFees);
        dest.writeString(this.remark);
    }

    /**
     * No-argument constructor for building an entry by hand; every field starts at null or zero.
     */
    public OrderEntry() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. If one read is shifted,
     * every later field receives the wrong value or a mismatched type, such as a double read where
     * a string was written.
     */
    protected OrderEntry(Parcel in) {
        this.index = in.readInt();
        this.sendProvince = in.readString();
        this.sendCity = in.readString();
        this.sendAddress = in.readString();
        this.receiveProvince = in.readString();
        this.receiveCity = in.readString();
        this.receiveAddress = in.readString();
        this.rlon = in.readDouble();
        this.rlat = in.readDouble();
        this.slon = in.readDouble();
        this.slat = in.readDouble();
        this.transport = in.readString();
        this.claimPickupDate = in.readString();
        this.couponType = in.readInt();
        this.couponNo = in.readString();
        this.couponMoney = in.readString();
        this.couponTypeTxt = in.readString();
        this.goodsName = in.readString();
        this.receiveName = in.readString();
        this.receiveMobile = in.readString();
        this.sendPhone = in.readString();
        this.serviceFees = in.readString();
        this.remark = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild entries, and createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<OrderEntry> CREATOR = new Parcelable.Creator<OrderEntry>() {
        @Override
        public OrderEntry createFromParcel(Parcel source) {
            return new OrderEntry(source);
        }

        @Override
        public OrderEntry[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the platform then fills.
            return new OrderEntry[size];
        }
    };
}
