package cn.weldetro.merchant.model;

/**
 * 骑手
 */
public class CourierInfoEntry {

    /**
     * 姓名
     */
    public String name;

    /**
     * 性别
     */
    public String gender;

    /**
     * 骑手id
     */
    public String username;

    /**
     * 手机
     */
    public String tel;

    /**
     * Every field in this class is a String, including balances, rates, counts and flags, so
     * callers parse them before comparing or adding. Compare flags such as userstatus with equals
     * on "0" or "1". Any field may be null.
     */
    public String idcard;

    /**
     * 注册时间
     */
    public String regdate;

    /**
     * 是否是骑手
     */
    public String status;

    /**
     * 是否是骑士
     */
    public String satus;

    /**
     * 地址
     */
    public String address;

    /**
     * 信息
     */
    public String msg;

    /**
     * 用户状态0为无效1为有效
     */
    public String userstatus;

    /**
     * 余额
     */
    public String balance;

    /**
     * 头像
     */
    public String headimgurl;

    /**
     * 评价 服务推荐率="8"/>%(满意 + 不满意) 30
     */
    public String evaluationscale;

    /**
     * 准时率 1-0.07)%(及时率)
     */
    public String timely;

    /**
     * 诚信率“String 说明
     */
    public String sincerity;

    /**
     * 可取货量
     */
    public String aloneceprice;

    /**
     * 接送积分
     */
    public String platformceprice;

    /**
     * 冻结金额
     */
    public String balanceprice;

    /**
     * A string like the other price fields above, and parsed the same way.
     */
    public String usedceprice;

    /**
     * mobile and tel are separate fields, as are status and satus. None is filled from another.
     */
    public String mobile;

    /**
     * 接单数量
     */
    public String grabtotal;

    /**
     * 接单10分钟准时到达率
     *
     */
    public String pickuptimely;

    /**
     * 昵称
     */
    public String nick;

    /**
     * 取消订单率
     */
    public String cancelpercentage;

    /**
     * 可用积分
     */
    public String integration;

    /**
     * 紧急联系人
     */
    public String emergency_contact;

    /**
     * 紧急电话
     */
    public String emergency_phone;


    /**
     * 工作标签
     */
    public String workicon;

    /**
     * 默认发件标签
     */
    public String sendergname;

    /**
     * 默认发件分数
     */
    public String sendergscore;

    /**
     * 默认发件标签
     */
    public String couriergname;

    /**
     * 默认发件分数
     */
    public String couriergscore;

    /**
     * 默认发件标识
     */
    public String sendergimg;

    /**
     * 默认发件标识
     */
    public String couriergimg;

    /**
     * 记号
     */
    public String sincerityimg;


    /**
     * 是否隐藏年龄 0不是隐藏 1是隐藏
     */
    public String ishideage;

    /**
     * 是否隐藏定位 0不是隐藏 1是隐藏
     */
    public String islocate;

    /**
     * 信用资金
     */
    public String creditmoney;

    /**
     * 我的相册
     *
     */
    public String myalbum;

    /**
     * 等级
     *
     */
    public String courierrank;

    /**
     * 排名发送
     *
     */
    public String sendrank;


    /**
     * 服务类型
     *
     */
    public String goodstype;

    /**
     * 公司名称
     */
   public  String companyname;

    /**
     * 骑手编号
     */
    public String couriernum;

}
