/*
 * Nearby-merchant list item whose fields are all Strings, including distance and the 0/1 isconsume
 * flag.
 */
package cn.weldetro.merchant.model;

public class NearByDidtanount {

	public String bid;

	public String business; //商家名字

	public String distance;

	public String address;

	public String logo ;

	public String privilege;//优惠文字

	public  String isconsume;//当前用微信账号在该商家是否首次消费，是：1 否：0
}
