/*
 * One page of an order list: the code and status fields, the orders in data, and paging totals.
 * Unlike most replies in this package it does not extend BaseBean, so it declares code and status
 * itself. currentPage and pageCount are ints, but pageSize, totalCount, unPayCount and
 * unFinishedCount are strings and must be parsed before arithmetic.
 */
package cn.weldetro.merchant.model;

import java.util.List;

public class OrderListResponse {
    public int code;
    public int status;
    public List<OrderBean> data;
    public int currentPage;
    public int pageCount;
    public String pageSize;
    public String totalCount;
    public String unPayCount;
    public String unFinishedCount;

    /**
     * One order row. Fields typed Object accept whatever JSON value arrives, so a caller checks
     * the runtime type before casting.
     */
    public static class OrderBean {
        public String orderMoney;
        public int orderState;
        /**
         * Weights, costs and coordinates are doubles in this row, while money amounts such as
         * orderMoney and price are strings.
         */
        public double goodsWeight;
        public String price;
        public Object signDate;
        public String receiveName;
        public String sAddress;
        public Object packsID;
        public String goodsid;
        public double goodsCost;
        public String payoffType;
        public String rProvince;
        public String sProvince;
        public String isEvaluate;
        public Object packSendAddress;
        public String rAddress;
        public String insertDate;
        public String isPay;
        public String rCity;
        public Object courierName;
        public double sLon;
        public String sCity;
        public Object packsType;
        public Object packsNumber;
        public Object courierMobile;
        public String receiveMobile;
        public String claimPickupDate;
        public double rLon;
        /**
         * Child orders of the same type, so a row can nest further rows; the list has no
         * initializer and stays null unless it is filled.
         */
        public List<OrderBean> packOrders;
        public String isNight;
        public Object courierid;
        public String sendMobile;
        public String receiveAddress;
        public String onilinPayType;
        public String goodsNum;
        public Object reachDate;
        public double rLat;
        public String isAbnormal;
        public Object courierHeader;
        public Object abnormalId;
        public double sLat;
        public String totalCancelMoney;
        public Object showList;
        /**
         * 优惠券类型
         */
        public String couponTypeTxt;
        /**
         * 商家付费金额(商家下单时题下的商品金额)
         */
        public String userGoodsMoney;
        public String goodsName;
        public String youhuiMoney;
        public String senderAddress;
        public String isActivty;
    }
}
