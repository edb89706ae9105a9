package cn.weldetro.merchant.model;

import java.io.Serializable;

public class GoodsOrder implements Serializable {

    /** 商品订单—订单状态值描述 */
    public static interface OrderState {
        /** 待快递员确认 */
        public int WAIT_COURIER_CONFIRM = 1;

        /** 快递员拒单 */
        public int COURIER_REFUSE = 2;

        /** 待快递员领单 */
        public int WAIT_COURIER_RECEIVE_ORDER = 3;

        /** 待快递员接货 */
        public int WAIT_COURIER_GET_GOODS = 4;

        /** 发件人取消订单 */
        public int SENDER_CANCEL_ORDER = 5;

        /** 快递员扫件 */
        public int COURIER_SCAN = 6;

        /** 快递员送货 */
        public int COURIER_DELIVERY = 7;

        /** 货物异常 */
        public int PROBLEAM_FREIGHT = 8;

        /** 收件人签收 */
        public int RECEIVER_SIGN_FREIGHT = 9;

        /** 完成快递 */
        public int COMPLETE_FREIGHT = 10;

        /** 货物异常配送 */
        public int PROBLEM_FREIGHT_DELIVERY = 11;

        /** 待授权 */
        public int UNAUTHORIZED_ORDER = 12;



    }

    /** 快递员显示状态描述 */
    public static interface CssState {
        /** 待快递员领货*/
        public int WAIT_CLAIM_GOODS = 1;

        /** 待收件人签收货*/
        public int WAIT_SIGN_GOODS = 2;

        /** 完成货单 */
        public int COMPLETE_GOODS = 3 ;

        /** 已取消 */
        public int CANCEL_STATE = 4;

        /** 已过期  */
        public int ALREADY_EXPIRE = 5 ;

        /** 双方均评价 */
        public int BOTH_EVALUATE = 6;

    }

    /**
     * 订单服务类型：
     * 1：快捷快递；
     * 2：代办快递；
     */
    public interface OrderType{
        /**
         * Same values as OrderType in ManyOrderForm.ordertype: 1 fast, 2 agent.
         */
        public int FAST_FREIGHT = 1 ;
        public int CAN_SONG = 2 ;

    }
    public String goodsid;//商品id

    public int orderType ;//订单服务 类型

    public String goodsname;//商品名称

    public String sendgoodsid;//发货点id

    /**
     * Holds an OrderState value. Values 1 to 12 match the STATE_EXPRESS_* numbering in
     * MySendListEntry.
     */
    public int state;//订单状态

    /**
     * Holds a CssState value, which is a separate scale from state.
     */
    public int csstate; //快递员显示状态

    public String sendtime;//出发时间

    public String sendvoiceurl;//语音链接

    public String sendvoicetime;//语音时长

    public String sendaddress;//发货地址

    public String receiveaddress;//收货地址

    public String goodsnum;//货物数量

    public String sendstate;//到货状态

    public String receiveadditionaladdress;//收货附加地址

    public String sendadditionaladdress;//发货附加地址

    public String sendprovince;//省

    public String sendcity;//市

    public String sendcounty;//区

    /**
     * 3 is not listed here, but MessageEntry.UserRoleType uses 3 for unrestricted.
     */
    public int usertype;//用户类型（1:普通用户，2:配送员，4发货人，5:收货人）

    /**
     * Date and time arrive as separate strings. Combine them to get the full pickup moment.
     */
    public String pickupdate;  // 接货时间
    public String pickuptime;

    /**
     * 订单类型
     */
    public String fasttype;


    //取餐时间
    public String piecestime;
    //处理时间文字
    public String handletimetxt;
    //处理时间时间
    public String handletimevalue;
    //语音时长
    public String VoiceTime;
    //是否晚间订单
    public String isnight;

    //异常信息
    public String abnormaltxt;
    public String signtime; //签收时间

    public String business; //业务类型

    /**
     * 是否是活动订单
     */
    public String isactivty;
}
