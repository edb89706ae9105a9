/*
 * Payment detail reply with a nested PayPackage, the double amount still owed, int pay type and
 * state, and string identifiers and payment links.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class OnlinePayDetailResponse extends BaseBean {
    public PayPackage paypackage;
    public double waitpayfee;
    public int paytype;
    public int state;
    public String prepay_id;
    public String goodsid;
    public String payurl;
    public String trade_type;
    public String code_url;
}
