/*
 * Payment quote with totals, discount, quantity, buy id, balance, coupon amount, pay type and
 * amount due as strings, plus an int ischange flag.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class SelcostAgentPayResponse extends BaseBean{
	public String allmoney;
	
	public String prefermoney;
	public String buynum;
	public String buyid;

	public String balance;//余额
	public String couponamount;
	public String paytype;//支付类型
	public String waitpayfee;
	public int ischange;
}
