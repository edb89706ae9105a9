/*
 * Paged account response: the balance and withdrawal amount, plus one page of MoneyInfoEntry
 * records with pageindex and pagecount.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

/**
 * 账户金额信息
 */
public class MyAccountResponse extends BaseBean {
	
	/**账户余额(元)*/
	public double balance;
	
	public List<MoneyInfoEntry> data;
	
	public int pagecount ;
	
	public int pageindex;
	
	/** 提现数据*/
	public double withdrawalamount;
	
	

}
