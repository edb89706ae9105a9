/*
 * Carries one order through the order-entry pages: sender and receiver addresses with coordinates,
 * coupon, goods and pickup data, plus list state such as index, sort and the pack-order flags. It
 * passes between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order inside four typed arrays, followed by the optional loc pair. equals
 * and hashCode are keyed on the takeout platform and order ids, so a takeout order imported twice
 * collapses to one entry in a set, while orders without both ids stay distinct.
 */
package cn.weldetro.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 发单页的一笔订单（发货、收货、物品、优惠券等录入信息）
 */
public class Order implements Parcelable {

    public String sendProvince;
    public String sendCity;
    public String sendCounty;
    public String sendAddress;
    public String sendMobile;
    public double slat;
    /**
     * Sender coordinates are primitives, so an unset location reads as 0.0.
     */
    public double slon;

    public String receiveProvince;
    public String receiveCity;
    public String receiveCounty;
    public String receiveAddress;
    public String receiveAdditionaladdress; //门牌号等补充地址
    public String receiveName;
    public String receiveMobile;
    public double rlat;
    /**
     * Receiver coordinates likewise read 0.0 until set.
     */
    public double rlon;

    public int couponType;
    public String couponTypeTxt;
    public String couponNo;
    public double couponMoney;
    public String excludeNumber; //其他订单已用的优惠券号

    public String goodsName;
    public int goodsCost; //物品价值（元）
    public int goodsWeight; //重量（公斤）
    public String claimPickupDate; //预约取货时间 yyyy-MM-dd HH:mm:ss
    public String serviceFees; //加价
    public String transport; //交通工具
    public String remark;
    public String takeout_platform_id;
    public String takeout_order_id;

    public int index; //列表中的序号，从1开始
    public int sort; //拼单返回的原订单序号，从1开始
    public boolean edit;
    public boolean pindan;
    public boolean mainPindan; //拼单主单
    /**
     * Null unless set. It has no setter, so it comes from parsing or the public field, and it is
     * parcelled as a null array when absent.
     */
    public Loc loc;

    /**
     * Leaves every string null, numbers 0, flags false and loc null; fields are filled afterwards
     * through setters or directly.
     */
    public Order() {
    }

    /**
     * 收货地址加补充地址，如 "A-B"
     */
    public String getReceiveDetailAddress() {
        // E.g. "12 Long Road" and "Room 3" give "12 Long Road-Room 3". A null or empty extra
        // returns receiveAddress alone, which may itself be null.
        return TextUtils.isEmpty(receiveAdditionaladdress) ? receiveAddress : receiveAddress + "-" + receiveAdditionaladdress;
    }

    public String getSendProvince() {
        return sendProvince;
    }

    public void setSendProvince(String sendProvince) {
        this.sendProvince = sendProvince;
    }

    public String getSendCity() {
        return sendCity;
    }

    public void setSendCity(String sendCity) {
        this.sendCity = sendCity;
    }

    public void setSendCounty(String sendCounty) {
        this.sendCounty = sendCounty;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getSendMobile() {
        return sendMobile;
    }

    public void setSendMobile(String sendMobile) {
        this.sendMobile = sendMobile;
    }

    public double getSlat() {
        return slat;
    }

    public void setSlat(double slat) {
        this.slat = slat;
    }

    public double getSlon() {
        return slon;
    }

    public void setSlon(double slon) {
        this.slon = slon;
    }

    public String getReceiveProvince() {
        return receiveProvince;
    }

    public void setReceiveProvince(String receiveProvince) {
        this.receiveProvince = receiveProvince;
    }

    public String getReceiveCity() {
        return receiveCity;
    }

    public void setReceiveCity(String receiveCity) {
        this.receiveCity = receiveCity;
    }

    public String getReceiveCounty() {
        return receiveCounty;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveAdditionaladdress() {
        return receiveAdditionaladdress;
    }

    public void setReceiveAdditionaladdress(String receiveAdditionaladdress) {
        this.receiveAdditionaladdress = receiveAdditionaladdress;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public double getRlat() {
        return rlat;
    }

    public void setRlat(double rlat) {
        this.rlat = rlat;
    }

    public double getRlon() {
        return rlon;
    }

    public void setRlon(double rlon) {
        this.rlon = rlon;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getCouponTypeTxt() {
        return couponTypeTxt;
    }

    public void setCouponTypeTxt(String couponTypeTxt) {
        this.couponTypeTxt = couponTypeTxt;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getExcludeNumber() {
        return excludeNumber;
    }

    public void setExcludeNumber(String excludeNumber) {
        this.excludeNumber = excludeNumber;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsCost() {
        return goodsCost;
    }

    public void setGoodsCost(int goodsCost) {
        this.goodsCost = goodsCost;
    }

    public int getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(int goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getClaimPickupDate() {
        return claimPickupDate;
    }

    public void setClaimPickupDate(String claimPickupDate) {
        this.claimPickupDate = claimPickupDate;
    }

    public String getServiceFees() {
        return serviceFees;
    }

    public void setServiceFees(String serviceFees) {
        this.serviceFees = serviceFees;
    }

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTakeout_platform_id() {
        return takeout_platform_id;
    }

    public void setTakeout_platform_id(String takeout_platform_id) {
        this.takeout_platform_id = takeout_platform_id;
    }

    public String getTakeout_order_id() {
        return takeout_order_id;
    }

    public void setTakeout_order_id(String takeout_order_id) {
        this.takeout_order_id = takeout_order_id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSort() {
        return sort;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isPindan() {
        return pindan;
    }

    public void setPindan(boolean pindan) {
        this.pindan = pindan;
    }

    public boolean isMainPindan() {
        return mainPindan;
    }

    public void setMainPindan(boolean mainPindan) {
        this.mainPindan = mainPindan;
    }

    public Loc getLoc() {
        return loc;
    }

    /**
     * 拼单接口返回的收货坐标
     */
    public static class Loc {
        public double lat;
        public double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }

    /**
     * 同一外卖平台的同一外卖订单视为同一订单（导入外卖订单时去重）；其余订单只与自身相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Order)) return false;
        Order other = (Order) o;
        // Both ids on this order must be non-empty. E.g. platform "1" with order "A" equals any
        // Order holding the same pair, whatever its addresses, while an order lacking either id
        // equals only itself.
        return !TextUtils.isEmpty(takeout_platform_id) && !TextUtils.isEmpty(takeout_order_id)
                && takeout_platform_id.equals(other.takeout_platform_id) && takeout_order_id.equals(other.takeout_order_id);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: equal orders hash the same key string, and the "#" keeps "1"+"2A" apart
        // from "12"+"A". Orders without both ids fall back to identity hashing. Changing either id
        // while the order sits in a hash set or map makes it unfindable there.
        return TextUtils.isEmpty(takeout_platform_id) || TextUtils.isEmpty(takeout_order_id)
                ? super.hashCode() : (takeout_platform_id + "#" + takeout_order_id).hashCode();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * 写入顺序须与 Order(Parcel) 的读取顺序一致
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twenty-two strings in a fixed order, read back by index 0 to 21; null entries survive
        // the round trip. A new field must be appended here and read at the next index in the
        // constructor.
        dest.writeStringArray(new String[]{sendProvince, sendCity, sendCounty, sendAddress, sendMobile,
                receiveProvince, receiveCity, receiveCounty, receiveAddress, receiveAdditionaladdress, receiveName, receiveMobile,
                couponTypeTxt, couponNo, excludeNumber, goodsName, claimPickupDate, serviceFees, transport, remark,
                takeout_platform_id, takeout_order_id});
        // Doubles, ints and the booleans below follow the same by-index rule, with five, five and
        // three entries.
        dest.writeDoubleArray(new double[]{slat, slon, rlat, rlon, couponMoney});
        dest.writeIntArray(new int[]{couponType, goodsCost, goodsWeight, index, sort});
        dest.writeBooleanArray(new boolean[]{edit, pindan, mainPindan});
        // A null array marks a missing loc; createDoubleArray returns null for it, and the
        // constructor then leaves loc null.
        dest.writeDoubleArray(loc == null ? null : new double[]{loc.lat, loc.lon});
    }

    protected Order(Parcel in) {
        // Arrays must be read in the written order: strings, doubles, ints, booleans, then loc.
        // Reading out of order shifts every field.
        String[] strings = in.createStringArray();
        sendProvince = strings[0];
        sendCity = strings[1];
        sendCounty = strings[2];
        sendAddress = strings[3];
        sendMobile = strings[4];
        receiveProvince = strings[5];
        receiveCity = strings[6];
        receiveCounty = strings[7];
        receiveAddress = strings[8];
        receiveAdditionaladdress = strings[9];
        receiveName = strings[10];
        receiveMobile = strings[11];
        couponTypeTxt = strings[12];
        couponNo = strings[13];
        excludeNumber = strings[14];
        goodsName = strings[15];
        claimPickupDate = strings[16];
        serviceFees = strings[17];
        transport = strings[18];
        remark = strings[19];
        takeout_platform_id = strings[20];
        takeout_order_id = strings[21];
        double[] doubles = in.createDoubleArray();
        slat = doubles[0];
        slon = doubles[1];
        rlat = doubles[2];
        rlon = doubles[3];
        couponMoney = doubles[4];
        int[] ints = in.createIntArray();
        couponType = ints[0];
        goodsCost = ints[1];
        goodsWeight = ints[2];
        index = ints[3];
        sort = ints[4];
        boolean[] booleans = in.createBooleanArray();
        edit = booleans[0];
        pindan = booleans[1];
        mainPindan = booleans[2];
        double[] locLatLon = in.createDoubleArray();
        // Only a non-null array recreates Loc, so an order parcelled without loc comes back
        // without one.
        if (locLatLon != null) {
            loc = new Loc();
            loc.lat = locLatLon[0];
            loc.lon = locLatLon[1];
        }
    }

    /**
     * Required by Parcelable; Android calls createFromParcel to rebuild an order from a Parcel,
     * such as one carried in an Intent or Bundle.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
