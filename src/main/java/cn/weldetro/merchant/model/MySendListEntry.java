/*
 * Serializable row of an order list covering two kinds of order, told apart by datatype: fast
 * express orders and agent orders. status is read against one of two constant sets, STATE_BUY_*
 * and STATE_EXPRESS_*. Their numbers overlap, so a status value means nothing until the caller
 * knows which set applies. getPlayModule builds a voice-playback model from voiceurl and voicetime
 * the first time it is needed, then keeps reusing it.
 */
package cn.weldetro.merchant.model;

import android.text.TextUtils;

import cn.weldetro.common.modules.mediaplayer.PlayStateModle;

import java.io.Serializable;

public class MySendListEntry implements Serializable{

    /**
     * A fixed serialVersionUID lets list rows serialized earlier still deserialize after the class
     * is recompiled.
     */
    public static final long serialVersionUID = -1906097754081065406L;

    public interface DataType{

        public static final int FAST_ORDER = 1;//快捷快递订单

        public static final int AGENT_ORDER = 2;//代办快递
    }

    public interface DGType{

        /** 购买服务类型：1:购买；2:代送；3：代买*/
        public static final int TYPE_DG_BUY = 1;

        public static final int TYPE_DG_HELP = 2;

        public static final int TYPE_DG_SHOPPING = 3;
    }


    /**
     * 数据类型：1：快捷快递；2：代办快递
     */
    public int datatype ; //数据类型

    /**
     * 用户类型
     */
    public int usertype;//用户类型（1:普通用户，2:配送员，4:发货人，5:收货人）

    /**
     * Buy-flow states run from 0 to 6, and 0 means cancelled here, while the express set uses 5
     * for cancelled.
     */
    public static final int STATE_BUY_CANCLE = 0; //已取消

    public static final int STATE_BUY_PUBLISH = 1; //已发布


    public static final int STATE_BUY_RECEIVE = 2; //已接单


    public static final int STATE_BUY_PAY = 3; //已付款

    public static final int STATE_BUY_SIGN = 4; //已签收


    public static final int STATE_BUY_FINISH = 5; //已评价

    public static final int STATE_BUY_PREPARE_AUTHORIZATION = 6;//待授权


    /**
     * Express states run from 1 to 12, plus 200. Values 1 to 6 collide with the buy-flow
     * constants, so 1 means published in one set and waiting for a courier in the other.
     */
    public static final int STATE_EXPRESS_WAIT_ORDER = 1; //等待快递员接单

    public static final int STATE_EXPRESS_REJECT_ORDER = 2; //快递员拒单

    public static final int STATE_EXPRESS_WAIT_COMPETE_ORDER = 3; //待完成

    public static final int STATE_EXPRESS_WAIT_GET_GOODS = 4; //等待取货

    public static final int STATE_EXPRESS_CANCLE = 5; //已取消

    public static final int STATE_EXPRESS_GET_GOODS_SCANS = 6; // 已扫件

    public static final int STATE_EXPRESS_DELIVERING = 7; //配送中

    public static final int STATE_EXPRESS_GOODS_PROBLEM = 8; // 货物异常

    public static final int STATE_EXPRESS_WAIT_SIGN = 9; //待签收


    public static final int STATE_EXPRESS_FINISH = 10; //已完成

    public static final int STATE_EXPRESS_DELIVERING_PROBLEM = 11; //异常配送

    public static final int STATE_EXPRESS_PREPARE_AUTHORIZATION = 12;//待授权


    /**
     * 200 lies outside both real ranges, so this display-only state cannot be confused with any
     * status the server sends.
     */
    public static final int STATE_EXPRESS_WAIT_PAY = 200; //待支付，伪状态，用于页面展示使用。

    public int status; // 状态

    public String statustxt; // 状态描述

    public int ispay; //付款状态

    public String goodsid;// 订单唯一标志

    public String goodsname; // 商品名称

    public String scoring; // 评价

    public int voicetime; // 语音时长

    public String shopname; // 商家名称

    public String integrity; // 诚信评分

    public String distance_show; // 距离描述

    public int fasttype; // 快递类型

    public String voiceurl; // 语音地址

    public String sendaddress; // 发货地址

    public String receiveaddress; // 收货地址

    public boolean isevaluate; // 是否已评价

    public String phone; // 手机号码

    public String canceltext; // 取消文案

    public boolean isnight; // 是否晚间订单

    public String handletime; // 处理时间

    public String handletimetxt; // 处理时间文字

    public boolean isactivity; // 是否活动订单

    public boolean reached; // 打电话快捷快递配送员标示

    public boolean isclaimpickup; // 是否匹配代办快递员，根据此字段，控制货物列表页面"接货"图标

    public boolean abnormalsign; //异常订单签收状态

    public int collecttype;

    public boolean isrecomprod; // 是否屏蔽跳转

    public String claimpickupdate; // 预约接货时间

    /**
     * 代办订单类型，见 DGType
     */
    public int dgtype;//代办快递

    /**
     * 金额
     */
    public String goodsmoney;

    /** 待支付金额*/
    public String waitpayfee;

    /** 支付金额*/
    public String payfee;

    /** 订单中的语音*/
    public PlayStateModle playStateModle;

    /**
     * 获取订单中语音对象属性
     * @return
     */
    public PlayStateModle getPlayModule(){
        // The model is created only on the first call, and only when voiceurl is non-empty. Later
        // calls return the cached object even if voiceurl or voicetime change afterwards. With an
        // empty voiceurl and nothing cached, the method returns null.
        if(playStateModle == null && !TextUtils.isEmpty(voiceurl)){
            playStateModle = new PlayStateModle();
            playStateModle.setPath(voiceurl);
            playStateModle.setPlayTime(voicetime);
        }
        return playStateModle;
    }
}
