/*
 * Detail reply for one delivery order, filled field by field on top of BaseBean. It covers fees,
 * sender and receiver addresses and coordinates, courier identity and position, goods, payment,
 * evaluation and anomaly data, plus a list of image entries. Nearly every value, money and
 * coordinates included, is kept as a String, so callers parse before doing arithmetic; charges is
 * the only double. Order status is held as the raw int orderState, and the nested OrderState enum
 * pairs each status code with a text label.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailResponse extends BaseBean {



    /**
     * 商家优惠金额
     */
    public String business_discount_fee;
    /**
     * 跨河费
     */
    public String cross_river_fee;
    /**
     *  天气费
     */
    public String weather_fee;

    public String curierName;
    public String peisongMoney;
    public String pickupDate;
    /**
     * Raw status code whose values match the status numbers in OrderState, for example 3 for
     * Delivery; this class never converts it into the enum.
     */
    public int orderState;

    public String signDate;
    public String receiveAddress;
    public String receiveMobile;
    public String receiveName;
    public String packsID;
    public String goodDescription;
    public String insertDate;
    public String isNight;
    public String transitId;
    public String isEvaluate;
    public String showList;
    /**
     * 物品名称
     */
    public String goodsName;
    public String goodsId;
    /**
     * 包裹类型
     */
    public String goodsCode;
    /**
     * 物品个数
     */
    public String goodsNum;
    /**
     * 物品耗材
     */
    public String toolType;
    /**
     * 服务费
     */
    public String serviceFees;
    /**
     * 保价
     */
    public String goodWorth;
    public String preferFee;
    public String grade;
    public String insertTime;
    public String isPay;
    /**
     * 物品类型(calss 物品类目)
     */
    public String goodCode;
    /**
     * 订单号
     */
    public String orderCode;

    public String expectTime;
    /**
     * 骑手id
     */
    public String courierId;
    public String goodsWeight;
    /**
     * 合计
     */
    public double charges;

    public String isActivty;
    public String distance;
    public String orderType;
    public String payWay;
    public String payDate;
    public String delivery;
    public String packsNumber;
    public String senderAddress;
    public String courierMobile;
    /**
     * 骑手
     */
    public String courierName;
    public String packsType;
    public String sendLatitude;
    public String sendLongitude;
    public String sendMatchingAddress;
    public String receiveLatitude;
    public String receiveLongitude;
    public String receiveMatchingAddress;
    /**
     * 骑手位置
     */
    public String courierLatitude;
    public String courierLongitude;
    public String packSendAddress;
    public String commentGoodSafe;
    public String commentAll;
    public String safe;
    public String transport;
    public String goodsCost;
    public String commentAllStart;
    public String deliveryLimitValue;
    public String suggest;
    public String promptContent;
    public String anomalyDetail;

    public String stateText;
    public String couponTypeTxt;
    /**
     * Unlike the other is-prefixed flags such as isNight and isPay, which are strings, this one is
     * an int, like anomalyType.
     */
    public int isAbnormal;
    public String claimPickupDate;
    public String piecesDate;
    public String totalCancelMoney;
    public int anomalyType;

    public String cancelTime;
    public int payoffType;
    public String youhuiMoney;
    public String userGoodsMoney;

    public String attitude;
    public String courierHeadUrl;
    public String courierReceiveTime;

    //送达时授权码
    public String courierCode;
    public String courierReceiveLength;
    public String courierGoodComment;
    public String courierAllCount;
    public int payType ;//onlinePayType在线支付类型 0-->微信；1（系统余额）-->余额；6-->微信；9-->支付宝; 21-->货到付款

    public String youhuiTxt ;//我的优惠券当前使用的字段
    public int  onilinPayType ;//在线支付类型 1->普通余额  6-->微信 9-->支付宝 10-->招商 21-->货到付款


    /**
     * Element type of imgList, holding a single image address in ImgUrl.
     */
    public static class ImgListBean implements Serializable {
      public String ImgUrl;
    }

    /**
     * Declared with a wildcard element type, so elements come out untyped and must be cast before
     * use.
     */
    public List<?> fastComplain;
    public List<ImgListBean> imgList;


    /**
     * The only accessor pair in the class; every other field is public and read or written
     * directly.
     */
    public String getBusiness_discount_fee() {
        return business_discount_fee;
    }

    public void setBusiness_discount_fee(String business_discount_fee) {
        this.business_discount_fee = business_discount_fee;
    }

    /**
     * 未支付：             WaitPay                  -2
     * 待接单：             WaitTake                  0
     * 待取货：             WaitPick                  1
     * 配送中：             Delivery                  3
     * 交易完成：           Done                      6
     * 已取消：             Cancel                    2
     */
    public enum OrderState implements Serializable {
        /**
         * Declaration order differs from status order. WaitPay has ordinal 2 but status -2, and
         * Cancel has ordinal 3 but status 2, so ordinal() is not the status code and getStatus()
         * must be used.
         */
        WaitTake("WaitTake", 0),
        WaitPick("WaitPick", 1),
        WaitPay("WaitPay", -2),
        Cancel("Cancel ", 2),
        Delivery("Delivery", 3),
        Done("Done", 6);

        /**
         * Both fields have setters, and each enum constant is one shared instance, so a change
         * made through a setter is seen everywhere that constant is used.
         */
        private int status;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        OrderState(String name, int status) {
            this.name = name;
            this.status = status;
        }

        /**
         * Joins the code and the label with an underscore: Done gives "6_Done" and WaitPay gives
         * "-2_WaitPay".
         */
        @Override
        public String toString() {
            return status + "_" + name;
        }
    }

}
