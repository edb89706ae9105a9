/*
 * Request data for the enterprise payment check: a location as lat/lon and a business_type string,
 * each private with a getter and setter. Coordinates stay 0.0 and business_type stays null until
 * set.
 */
package cn.weldetro.merchant.retrofit.bean.reqbean;

/**
 * 企业支付检查请求
 */
public class ReqEnterpriseCheckBean {

    private double lat;
    private double lon;
    private String business_type;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }
}
