/*
 * Serializable address record holding contact details, administrative text parts, coordinates
 * tagged with their coordinate system, and where the address came from. Copying, display strings
 * and coordinate conversion all read the same fields. The two translate methods change lat, lon
 * and coordinateType in place through LatLngConverterUtil. Equality and hash code use only
 * address, contact and mobilePhone.
 */
package cn.weldetro.merchant.model;

import android.text.TextUtils;

import cn.weldetro.merchant.model.base.BaseBean;
import cn.weldetro.merchant.utils.LatLngConverterUtil;

import java.io.Serializable;

public class Address extends BaseBean implements Serializable {

    /**
     * 百度地图坐标系数据类型
     */
    public static final String COOR_TYPE_BAIDU_09 = "BAIDU_09";

    /**
     * 火星坐标系数据类型
     */
    public static final String COOR_TYPE_GCJ_02 = "GCJ_02";


    /**
     * 地址来源
     */
    public enum FromType{
        /**
         * 地址搜索页来的地址
         */
        SEARCH,
        /**
         * 历史记录获取来的地址
         */
        HISTORY
    }

    public enum CoordinateType {
        BAIDU_09,
        GCJ_02,
        NULL
    }

    private static final long serialVersionUID = 3632080833700971230L;
    /**
     * Starts as HISTORY unless it is set or copied.
     */
    private FromType fromType = FromType.HISTORY;

    /**
     * Starts as BAIDU_09, so a new address is treated as Baidu coordinates until the type is
     * changed.
     */
    private CoordinateType coordinateType = CoordinateType.BAIDU_09;

    private String addressId;
    private String bussiness_id;

    /**
     * The text fields start empty rather than null, so the display methods append nothing for them
     * until they are set.
     */
    private String contact = "";
    private String province = "";
    private String city = "";
    private String county = "";
    private String address = "";
    private String additionaladdress = "";

    private String mobilePhone = "";
    private String addressDesc = "";

    private double lon;
    private double lat;
    private float radius;

    private String cityCode;
    private int isdefault ; //是否为默认地址
    /**
     * Leaves each field at its declared default.
     */
    public Address() {

    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    /**
     * Copy constructor that copies every field except isdefault, which stays 0 in the new object.
     */
    public Address(Address addressData) {
        this.addressId = addressData.addressId;
        this.bussiness_id = addressData.bussiness_id;
        this.province = addressData.province;
        this.city = addressData.city;
        this.county = addressData.county;
        this.address = addressData.address;
        this.additionaladdress = addressData.additionaladdress;
        this.lon = addressData.lon;
        this.lat = addressData.lat;
        this.fromType = addressData.fromType;
        this.coordinateType = addressData.coordinateType;
        this.cityCode = addressData.cityCode;
        this.contact = addressData.contact;
        this.mobilePhone = addressData.mobilePhone;
        this.addressDesc = addressData.addressDesc;
        this.radius = addressData.radius;
    }


    /**
     * Overwrites this object's fields from the argument, like the copy constructor, but leaves
     * this object's own isdefault unchanged.
     */
    public void clone(Address addressData) {
        this.addressId = addressData.addressId;
        this.bussiness_id = addressData.bussiness_id;
        this.province = addressData.province;
        this.city = addressData.city;
        this.county = addressData.county;
        this.address = addressData.address;
        this.additionaladdress = addressData.additionaladdress;
        this.lat = addressData.lat;
        this.lon = addressData.lon;
        this.fromType = addressData.fromType;
        this.coordinateType = addressData.coordinateType;
        this.cityCode = addressData.cityCode;
        this.contact = addressData.contact;
        this.mobilePhone = addressData.mobilePhone;
        this.addressDesc = addressData.addressDesc;
        this.radius = addressData.radius;
    }

    public String getAddressDesc() {
        return addressDesc;
    }

    public void setAddressDesc(String addressDesc) {
        this.addressDesc = addressDesc;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setBussiness_id(String bussiness_id) {
        this.bussiness_id = bussiness_id;
    }

    public String getBussiness_id() {
        return bussiness_id;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(CoordinateType coordinateType) {
        this.coordinateType = coordinateType;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdditionaladdress() {
        return additionaladdress;
    }

    public void setAdditionaladdress(String additionaladdress) {
        this.additionaladdress = additionaladdress;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double latitude) {
        this.lat = latitude;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double longitude) {
        this.lon = longitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public FromType getFromType() {
        return fromType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    /**
     * Joins province, city, county and address with no separator. A field set to null through its
     * setter is written as the text null.
     */
    public String getDetailAddress() {
        StringBuilder sb = new StringBuilder();
        sb.append(province);
        sb.append(city);
        sb.append(county);
        sb.append(address);
        return sb.toString();
    }

    /**
     * Changes state: when addressDesc is set and additionaladdress is empty, additionaladdress
     * takes the value of addressDesc for good, so getShowAddress and toString show it afterwards.
     * Example: address A, addressDesc B, empty additional address gives A-B, and additionaladdress
     * becomes B.
     */
    public String getAddressAndAddtional(){
        if(!TextUtils.isEmpty(addressDesc) && TextUtils.isEmpty(additionaladdress)){
            additionaladdress=addressDesc;
        }
        return TextUtils.isEmpty(additionaladdress) ? address : address + "-" + additionaladdress;
    }

    @Override
    public String toString() {
        return "Address{" +
                "coordinateType=" + coordinateType +
                ", addressId='" + addressId + '\'' +
                ", bussiness_id='" + bussiness_id + '\'' +
                ", contact='" + contact + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", address='" + address + '\'' +
                ", addressDesc='" + addressDesc + '\'' +
                ", additionaladdress='" + additionaladdress + '\'' +
                ", Latitude=" + lat +
                ", Longitude=" + lon +
                ", radius=" + radius +
                '}';
    }

    /**
     * 转换成腾讯地图坐标系坐标
     */
    public Address translateToGCJ_02() {
        if(coordinateType == null) {
            throw new RuntimeException("Unknown current coordinate dataType.");
        }

        // Already GCJ_02 returns this unchanged, so calling this method twice converts only once.
        if(coordinateType != CoordinateType.GCJ_02) {
            double[] tencentLanLon = LatLngConverterUtil.bd_decrypt(lat, lon);
            if(tencentLanLon != null && tencentLanLon.length == 2) {
                lat = tencentLanLon[0];
                lon = tencentLanLon[1];
                coordinateType = CoordinateType.GCJ_02;
            }
        }
        return this;
    }

    /**
     * 转换成百度地图的坐标系坐标
     */
    public Address translateToBAIDU_09() {
        if(coordinateType == null) {
            throw new RuntimeException("Unknown current corrdinate dataType.");
        }

        if(coordinateType == CoordinateType.BAIDU_09) {
            throw new RuntimeException("Target coordinate dataType is same with current coordinate dataType.");
        }

        double[] baiduLanLon = LatLngConverterUtil.bd_encrypt(lat, lon);
        // The coordinates and the type are updated together, only on a two-element result, so they
        // never disagree.
        if(baiduLanLon != null && baiduLanLon.length == 2) {
            lat = baiduLanLon[0];
            lon = baiduLanLon[1];
            coordinateType = CoordinateType.BAIDU_09;
        }
        return this;
    }

    /**
     * 显示用的地址文本：联系人(地址)-补充地址
     */
    public String getShowAddress(){
        StringBuilder sb = new StringBuilder();
        if(TextUtils.isEmpty(contact)){
            sb.append(address);
        }else{
            sb.append(contact);
            sb.append("(");
            sb.append(address);
            sb.append(")");
        }

        if(!TextUtils.isEmpty(additionaladdress)){
            sb.append("-");
            sb.append(additionaladdress);
        }
        return sb.toString();
    }


    /**
     * 地址相同，联系人相同，手机号相同时视为相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null){
            return false;
        }
        if (!(o instanceof Address)){
            return false;
        }

        Address a = (Address)o;

        if (this.address == null || !this.address.equals(a.address)){
            return false;
        }

        if (this.contact == null || !this.contact.equals(a.contact)){
            return false;
        }

        if (this.mobilePhone == null || !this.mobilePhone.equals(a.mobilePhone)){
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = address != null ? address.hashCode() : 0;
        result = 31 * result + (contact != null ? contact.hashCode() : 0);
        result = 31 * result + (mobilePhone != null ? mobilePhone.hashCode() : 0);
        return result;
    }
}
