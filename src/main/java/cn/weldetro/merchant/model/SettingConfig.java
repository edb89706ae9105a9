/*
 * Carries the app's base settings as a mutable bean: ads and poster string lists, two version
 * fields (an int for Android and a string), an APK download address, an int upgrade value, payment
 * types, transport key-value pairs and add-price limits grouped in the nested PriceInfoBean. Each
 * getter returns the stored field as is, so a list getter hands back the same list instance its
 * setter received. Every reference field is null until set, and every int defaults to 0. Through
 * BaseBean it also carries HttpState's fields.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

/**
 * 获取app的基本配置
 */
public class SettingConfig extends BaseBean {

    private List<String> ads;

    /**
     * Kept as an int, while systemVersion is a string; nothing here ties the two together.
     */
    private int androidSystemVersion;
    private String apkDownload;

    private List<PaymentType> paytypes;
    private List<String> poster;
    private PriceInfoBean priceInfo;
    private int rangeVersion;
    private String systemVersion;
    private List<KeyValue> transport;
    /**
     * An int, not a boolean; the class gives no meaning to particular values.
     */
    private int upgrade;

    public int getRangeVersion() {
        return rangeVersion;
    }

    public void setRangeVersion(int rangeVersion) {
        this.rangeVersion = rangeVersion;
    }

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfoBean priceInfo) {
        this.priceInfo = priceInfo;
    }

    public List<KeyValue> getTransport() {
        return transport;
    }

    public void setTransport(List<KeyValue> transport) {
        this.transport = transport;
    }

    public List<String> getPoster() {
        return poster;
    }

    public void setPoster(List<String> poster) {
        this.poster = poster;
    }

    public List<String> getAds() {
        return ads;
    }

    public void setAds(List<String> ads) {
        this.ads = ads;
    }

    public int getAndroidSystemVersion() {
        return androidSystemVersion;
    }

    public void setAndroidSystemVersion(int androidSystemVersion) {
        this.androidSystemVersion = androidSystemVersion;
    }

    public String getApkDownload() {
        return apkDownload;
    }

    public void setApkDownload(String apkDownload) {
        this.apkDownload = apkDownload;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public List<PaymentType> getPaytypes() {
        return paytypes;
    }

    public void setPaytypes(List<PaymentType> paytypes) {
        this.paytypes = paytypes;
    }

    /**
     * The three limits are stored as given, with no check that the minimum stays at or below the
     * maximum or that the step is positive.
     */
    public static class PriceInfoBean {
        private int addPriceStep;
        private int minAddPrice;
        private int maxAddPrice;

        public int getMinAddPrice() {
            return minAddPrice;
        }

        public void setMinAddPrice(int minAddPrice) {
            this.minAddPrice = minAddPrice;
        }

        public int getMaxAddPrice() {
            return maxAddPrice;
        }

        public void setMaxAddPrice(int maxAddPrice) {
            this.maxAddPrice = maxAddPrice;
        }

        public int getAddPriceStep() {
            return addPriceStep;
        }

        public void setAddPriceStep(int addPriceStep) {
            this.addPriceStep = addPriceStep;
        }
    }


}
