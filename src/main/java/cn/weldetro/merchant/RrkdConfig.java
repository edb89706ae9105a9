package cn.weldetro.merchant;

/**
 * 应用配置常量
 */
public class RrkdConfig {

    /**
     * 商户服务器地址,相对路径的接口都以它为前缀
     */
    public static final String HOST = "http://shopapp.merchant.example/";

    /**
     * 银联支付模式: "00" 正式环境, "01" 测试环境
     */
    public static final String PAY_MODULE = "00";
}
