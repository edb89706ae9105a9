package cn.weldetro.merchant.model;

import java.util.List;

public class MyMoneyInfo {
	public String balance; // 账户余额
	public int totalPages; //总页数
	public int status; //WithdrawWaitCheck=1 , WithdrawChecked=2
	public int code;
	public int pageSize;
	/**
	 * Inside this file, MoneyInfoEntry resolves to the nested class below.
	 */
	public List<MoneyInfoEntry> tradeRecord;
	
	/**
	 * 交易信息
	 */
	public static class  MoneyInfoEntry {
		public String OrderID; //订单编号
		public String AccountsID; //交易流水号
		public String ExpenseType; //兑换状态
		public String Amount;//交易金额
		public String Number; //订单编号
		public String Description;//交易描述
		public String InsertDate; //交易时间
		public String Deled;
		public String PaySource;
		/**
		 * Codes arrive as text, so compare against strings or parse them first.
		 */
		public String TransactionType; //1= 订金, 2= 尾款, 3= 退差价, 4= 退款, 5=支出订金, 6=销售利润, 7=补贴和活动赠送, 8=提现到银行卡
	}
	
}
