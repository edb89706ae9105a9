package cn.weldetro.merchant.model;

import java.io.Serializable;

public class GoodsTransmit implements Serializable {
	
	public String goodsType; //货物类别
	public String goodsTypeId; // 货物类别id
	public boolean isDefault; // 是否默认
	/**
	 * Weight and value are whole numbers, so fractional input is lost.
	 */
	public int weight; // 重量
	public String transport; // 运送方式
	public String transportId; // 运送方式id
	public int money; // 货物价值

}
