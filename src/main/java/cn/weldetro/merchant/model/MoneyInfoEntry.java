package cn.weldetro.merchant.model;

public class MoneyInfoEntry {
	public String adddate; // 交易日期
	public String months; // 月份
	public String years; // 年份
	public String description; // 收支描述
	public String date; // 交易日期
	public String amount; // 交易金额
	/**
	 * Defaults to false, which hides the year and month header.
	 */
	public boolean display = false; //显示年份月份
}
