/*
 * Payment parameters: app, nonce, package, partner, prepay, sign and timestamp values, plus a text
 * content and a URL for other channels.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import com.alibaba.fastjson.annotation.JSONField;

public class PayPackage extends BaseBean {
    public String appid;
    public String noncestr;
    /**
     * The JSON key "package" is a Java keyword, so this fastjson annotation maps that key onto
     * packageStr.
     */
    @JSONField(name = "package")
    public String packageStr;
    public String packageX;
    public String partnerid;
    public String prepayid;
    public String sign;
    public boolean success;
    public int timestamp;
    public String content;//支付宝用的
    public String payUrl;//招商银行的时候用的url
    public String  identification;
    {
        // Runs on every construction, giving each instance its creation time as a decimal string
        // of milliseconds.
        identification = ""+System.currentTimeMillis();
    }
}
