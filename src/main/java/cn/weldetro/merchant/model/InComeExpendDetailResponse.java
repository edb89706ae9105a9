/*
 * Paged response of income and expense totals: a grand total, one BillDetail per month and year,
 * and paging fields.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

public class InComeExpendDetailResponse extends BaseBean {
	
	/** 年月收支总计*/
	public double total;
	
	/** 数据集合*/
	public List<BillDetail> data;
	
	/** 总页数*/
	public int pagecount;
	
	/** 当前页*/
	public int pageindex;
	
	public boolean success;
	public double maxvalue;
	
	/**
	 * 单条收支明细
	 */
	public static class BillDetail{
		
		/** 月份 */
		public String month ;
		
		/** 年份*/
		public String year;
		
		/** 收支金额*/
		public int value ;
	}
}
