/*
 * Order placement reply carrying state, goods id, prepay id, amount, balance, payment package,
 * amount due and payment URL fields.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class SendOrderResponse extends BaseBean {

	public int state;
	public String goodsid;
	public String prepay_id;
	public String paymoney;
	public double balance;
	public PayPackage paypackage;
	public double waitpayfee;
	public String code_url;

	public String payurl;//拼接好的招商银行的url
	public String trade_type;//根据这个字段 停留在银联界面

}
