/*
 * Reply with a buy id, amounts, payment package, pay URL, balance and state; allmoney and
 * prefermoney are boxed Doubles, so they can be null.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class PublishAgentResponse extends BaseBean {
    public String buyid;
    public Double allmoney;
    public Double prefermoney;
    public PayPackage paypackage;
    public String payurl;
    public int ispay;
    public String balance;
    public String paytype;
    public String iscreditfreeze;
    public String waitpayfee;
    public int state;
}
