/*
 * Holds one order's detail as plain public fields with no checks. Nested types hold the process
 * steps and goods lines, and the interfaces hold integer codes for roles and states. The only
 * behaviour is getPlayStateModle: on its first useful call it builds a PlayStateModle from
 * voiceurl and voicetime and caches it in a private field. Those two fields must therefore be set
 * before that call, or the getter returns null.
 */
package cn.weldetro.merchant.model;

import android.text.TextUtils;

import cn.weldetro.common.modules.mediaplayer.PlayStateModle;
import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

public class AgentOrderDetailResponse extends BaseBean {

    /**
     * 代送订单
     */
    public static final int TYPE_ORDER_PROXY = 3;
    /**
     * 代帮办
     */
    public static final int TYPE_ORDER_HELP = 2;
    /**
     * 代买订单
     */
    public static final int TYPE_ORDER_BUY = 1;
    /**
     * Starts at 1, the value of TYPE_ORDER_BUY, so an object reads as a buy order until another
     * value is assigned; compare it with the TYPE_ORDER_* constants.
     */
    public int dgtype = 1;
    public String distance;
    public String receiveAddress;
    public double receivelat;
    public double receivelon;
    /**
     * These address parts start as empty strings rather than null, so joining them with + does not
     * produce the text "null" unless a later assignment stores null.
     */
    public String buyprovince = "";
    public String buycity = "";
    public String buycounty = "";
    public String buyaddress = "";
    public String province = "";
    public String city = "";
    public String county = "";
    public String address = "";
    public String receivedistance;
    public String sendadditionaladdress;
    public String receiveadditionaladdress;
    public String deliverydistance;
    public String orderdistance;
    public String senddistance;
    /**
     * 订单类型
     * 1 代买及帮办
     * 2 顺手帮
     */
    public int datatype;
    public String totalprice;
    public List<GoodsInfo> goodsinfo;
    public String goodsdescription;
    /**
     * Fields declared in an interface are implicitly public static final, so callers read these as
     * UserState.ROLE_SENDER and so on without an instance.
     */
    public interface UserState {
        /**
         * 发单人
         */
        int ROLE_SENDER = 1;
        /**
         * 代买人
         */
        int ROLE_AGENT_BUYER = 2;
        /**
         * 接单人
         */
        int ROLE_RECEIVER = 3;
    }

    /**
     * The codes are not contiguous: CANCEL is 0, the flow uses 1 to 7, and WAIT_PAY stands apart
     * at 200. A range test such as state < COMPLETE would therefore count CANCEL as earlier than
     * PUBLISH and would leave out WAIT_PAY.
     */
    public interface AgentOrderStatus {
        /**
         * 待付款
         */
        int WAIT_PAY = 200;
        /***
         * 发布中
         */
        int PUBLISH = 1;
        /***
         * 已接单
         */
        int ALREADY_RECEIVE = 2;
        /***
         * 配送中
         */
        int DELIVERYING = 3;
        /***
         * 待签收
         */
        int WAIT_SIGN = 4;
        /**
         * 订单完成
         */
        int COMPLETE = 5;
        /**
         * 管理员操作
         */
        int SIX = 6;
        /**
         * 待管理员授权
         */
        int STATE_SHOP_PENDING_GRANT_PREPERMISSION = 7;
        /**
         * 订单取消
         */
        int CANCEL = 0;
    }

    /**
     * 订单流程状态
     */
    public static class OrderInfoState extends BaseBean {
        /**
         * 状态名称
         */
        public String info;
        /**
         * 日期
         */
        public String time;
        /**
         * 状态描述
         */
        public String title;
    }

    /**
     * Steps are separate fields rather than a list, so each is read by name, and any step left
     * unassigned stays null.
     */
    public static class OrderProcess {
        public OrderInfoState process1;
        public OrderInfoState process2;
        public OrderInfoState process3;
        public OrderInfoState process4;
        public OrderInfoState process5;
    }

    /**
     * The same step record with only three slots, held in onlinepay_refund_process; unassigned
     * slots stay null.
     */
    public static class OrderProcessForCancle {
        public OrderInfoState process1;
        public OrderInfoState process2;
        public OrderInfoState process3;
    }

    /**
     * Price and count are strings, so they must be parsed before any arithmetic, such as price
     * times count for a line total.
     */
    public static class GoodsInfo extends BaseBean {
        public String goodsname;
        public String goodsprice;
        public String goodscounts;
        public String goodsunit;
    }

    /**
     * Starts as an empty string, unlike receiveadditionaladdress above, which starts as null.
     */
    public String additionalReceiveAddress = "";
    /**
     * 用户ID
     */
    public String userid;
    /**
     * 接单人
     */
    public String contactid;
    /**
     * 联系人名字
     */
    public String contactname;
    /**
     * 联系人电话
     */
    public String contactphone;
    /**
     * 订单id
     */
    public String buyid;
    /**
     * 采购物
     */
    public String commodity;
    /**
     * 代帮办标题
     */
    public String title;
    /**
     * 发单人
     */
    public String contacthead;
    public String contactnick;
    public String name;
    public String nick;
    /**
     * 发单时间
     */
    public String requestdate;
    /**
     * 订单签收时间
     */
    public String signdate;
    /**
     * 结单时间
     */
    public String cpdate;
    /**
     * 要求送达时间
     */
    public String expectedSendtime;
    /**
     * expectedsendtime and expectedSendtime differ only in case and are two separate fields;
     * neither is copied into the other here.
     */
    public String expectedsendtime;
    public String expectedtime;
    /**
     * 送达时间
     */
    public String deliverytime;
    /**
     * 购买时间
     */
    public String buydate;
    /**
     * 发布状态说明
     */
    public String other;
    /**
     * 状态
     */
    public int state;

    public OrderProcess order_process;
    public OrderProcessForCancle onlinepay_refund_process;
    /**
     * 订单流程说明
     */
    public String hint;

    /**
     * 优惠金额
     */
    public int discountamount;
    /**
     * 购物总价
     */
    public String freight;
    public String price;
    /**
     * 加价金额
     */
    public String addprice;
    /**
     * 优先价格
     */
    public String prefermoney;
    /**
     * 冻结金额
     */
    public String freezingamount;
    public String goodsallprice;
    /**
     * 运费总额
     */
    public String freightfee;
    /**
     * 手续费
     */
    public String handlingfee;
    /**
     * 可支付类型
     */
    public String paytype;
    /**
     * 必须支付方式 1现金支付 2在线支付
     */
    public int paytypenum;
    public String expectdate;
    /**
     * 是否预约
     */
    public int is_preference;
    /**
     * 顺手帮头像
     */
    public String fasthead;
    /**
     * 顺手帮名字
     */
    public String fastnick;
    /**
     * 顺手帮电话
     */
    public String fastid;
    public int userstate;
    public boolean abnormalsign;
    public int abnormaltype;
    public String abnormalremark;
    public String showdate;
    public String insertdate;
    public String iscp;
    /**
     * Together with voicetime, read by getPlayStateModle; voicetime must hold integer text for
     * that getter to work.
     */
    public String voiceurl;
    public String voicetime;
    public int countdown;
    public String sendlat;
    public String sendlon;
    public String tipping;
    /**
     * 骑手id
     */
    public String courierid;
    public String courierhead;
    public String couriernick;
    public String courierphone;
    public String couriernum;
    public String couriergimg;
    public String canceldate;
    public boolean reached;
    public String courierlat;
    public String courierlon;
    /**
     * 评价
     */
    public String evaluationscale;
    public String commenturl;
    public String commentdetails;
    public String sincerity;
    public String sincerityimg;

    /**
     * 评分来源 预约 1 非预约 2
     */
    public String scoring_txt;

    public boolean isgrab;
    /**
     * 是否已评价  是 true 否 false
     */
    public boolean isevaluate;
    public String wouldevaluate;
    /**
     * 是否参加了活动
     */
    public int isactivty;
    /**
     * 当前订单总额
     *
     */
    public String allmoney;
    /**
     * 代购人数
     */
    public String buynum;
    public String agreedate;

    public int IsRecomProd;

    /**
     * 是否参加满减活动
     */
    public int isactivity;

    public String count;
    public String time;
    public String tn;
    public String shopid;
    public String shopname;
    public String shoplogo;
    public String shopphone;
    /**
     * 完成
     */
    public String finish_reach_info;
    public String finish_reach_date;
    /**
     * 签收
     */
    public String finish_sign_info;
    public String finish_sign_date;
    /**
     * 取货
     */
    public String finish_pieces_info;
    public String finish_pieces_date;
    /**
     * 结单
     */
    public String finish_insert_info;
    public String finish_insert_date;
    /**
     * 下单
     */
    public String finish_pickup_date;
    public String finish_pickup_info;
    public String finish_pickupreach_difftime;
    public String finish_pickupsign_difftime;
    /**
     * 下单-取货时间
     */
    public String finish_piecespickup_difftime;
    public String finish_piecessign_difftime;
    /**
     * 取货-结单
     */
    public String finish_insertpieces_difftime;
    public String agentcount;
    /**
     * 支付状态
     */
    public String ispay;

    /**
     * Stays null until getPlayStateModle builds it or setPlayStateModle assigns it.
     */
    private PlayStateModle playStateModle;
    /**
     * Builds the model only when none is cached and both voiceurl and voicetime are non-empty;
     * otherwise it returns the cached value, which may be null. Because of the cache, later edits
     * to the voice fields have no effect. For example, voiceurl "v1" and voicetime "15" give path
     * "v1" and play time 15. A voicetime such as "12.5" makes Integer.valueOf throw
     * NumberFormatException.
     */
    public PlayStateModle getPlayStateModle() {
        if (playStateModle == null
                && !TextUtils.isEmpty(voiceurl)
                && !TextUtils.isEmpty(voicetime)) {
            playStateModle = new PlayStateModle();
            playStateModle.setPath(voiceurl);
            playStateModle.setPlayTime(Integer.valueOf(voicetime));
        }
        return playStateModle;
    }
    /**
     * Replaces the cached model; passing null lets the next getter call rebuild it from voiceurl
     * and voicetime.
     */
    public void setPlayStateModle(PlayStateModle playStateModle) {
        this.playStateModle = playStateModle;
    }

    /*******
     *增加几个评分字段
     */
    public String sincerity_value;
    public String sincerity_txt;
    public String scoring_value;
}
