/*
 * Payment reply with double totals, discount, balance and amount due, plus a payment package,
 * goods id and pay type.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class SelcostPayResponse extends BaseBean {

	public double allmoney;
	public double prefermoney;
	public PayPackage paypackage;
	public String goodsid;
	public String ischange;
	public double balance;
	public int paytype;
	public double waitpayfee;

}
