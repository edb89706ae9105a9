/*
 * Merchant account snapshot: login token, balances, enterprise flags, shop location, order counts
 * and member level. Balances and the enterprise flag are strings, so "1" must be compared as text,
 * while approveStatus and couponCounts are ints. clone copies another instance into this one, so
 * existing references to this object see the new values.
 */
package cn.weldetro.merchant.model;

/**
 * 商户账号信息（登录返回 userInfo，基本信息返回 userBasicInfo），以 JSON 缓存在本地
 */
public class User {

    public String userName;
    public String token;
    public String balance; //账户余额
    public String enterpriseBalance; //企业余额
    public String isHaveEnterprise; //"1" 表示有企业账户
    public String enterpriseUrl;
    public String takeoutURL;
    public String invoiceURL;
    public String senderId; //商户id
    public String businessName;
    public String mobilePhone;
    public String goodsCategory;
    public int couponCounts;
    public int approveStatus; //3 已认证
    public ShopLocationBean shopLocation;
    public OrderInfoBean orderInfo;
    public DiscountInfoBean discountInfo;

    /**
     * 复制另一账号的全部字段
     */
    public void clone(User user) {
        // This is a shallow copy: shopLocation, orderInfo and discountInfo end up shared with the
        // source, so later changes to those nested objects show in both users. It is not
        // Object.clone; it takes the source as an argument, returns nothing, and a null argument
        // throws NullPointerException.
        userName = user.userName;
        token = user.token;
        balance = user.balance;
        enterpriseBalance = user.enterpriseBalance;
        isHaveEnterprise = user.isHaveEnterprise;
        enterpriseUrl = user.enterpriseUrl;
        takeoutURL = user.takeoutURL;
        invoiceURL = user.invoiceURL;
        senderId = user.senderId;
        businessName = user.businessName;
        mobilePhone = user.mobilePhone;
        goodsCategory = user.goodsCategory;
        couponCounts = user.couponCounts;
        approveStatus = user.approveStatus;
        shopLocation = user.shopLocation;
        orderInfo = user.orderInfo;
        discountInfo = user.discountInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getEnterpriseBalance() {
        return enterpriseBalance;
    }

    /**
     * Returns the raw flag string rather than a boolean, despite the is prefix.
     */
    public String isHaveEnterprise() {
        return isHaveEnterprise;
    }

    public String getEnterpriseUrl() {
        return enterpriseUrl;
    }

    public String getTakeoutURL() {
        return takeoutURL;
    }

    public String getInvoiceURL() {
        return invoiceURL;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getGoodsCategory() {
        return goodsCategory;
    }

    public int getCouponCounts() {
        return couponCounts;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public ShopLocationBean getShopLocation() {
        return shopLocation;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public DiscountInfoBean getDiscountInfo() {
        return discountInfo;
    }

    /**
     * 店铺位置（百度坐标）
     */
    public static class ShopLocationBean {
        public String province;
        public String city;
        public String address;
        public double lat;
        public double lon;
        public int shonInfoIsOk; //0 资料未完善

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public int getShonInfoIsOk() {
            return shonInfoIsOk;
        }
    }

    /**
     * 订单数量
     */
    public static class OrderInfoBean {
        public int paddingCounts; //进行中
        public int unpayCounts; //待支付

        public int getPaddingCounts() {
            return paddingCounts;
        }

        public int getUnpayCounts() {
            return unpayCounts;
        }
    }

    /**
     * 会员等级
     */
    public static class DiscountInfoBean {
        /**
         * Member level as an int, with its url; neither has a setter.
         */
        public int lv;
        public String url;

        public int getLv() {
            return lv;
        }

        public String getUrl() {
            return url;
        }
    }
}
