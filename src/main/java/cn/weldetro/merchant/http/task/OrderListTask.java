/*
 * Requests one page of orders of a given type and parses the full body as OrderListResponse.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.OrderListResponse;
import cn.weldetro.merchant.utils.JsonParseUtil;

/***
 * 订单列表请求
 *
 */
public class OrderListTask extends RrkdBaseTask<OrderListResponse> {

	/***
	 * 订单列表请求
	 * 
	 * @param orderType
	 *            订单类型
	 * @param pageindex
	 *            页码
	 */

	public OrderListTask(int orderType, int pageindex) {
		mStringParams.put("orderType", orderType);
		// The page size is fixed at 10 for every request; only page and orderType change. page is
		// sent as a string, while orderType and pagesize are put as ints.
		mStringParams.put("pagesize", 10);
		mStringParams.put("page", String.valueOf(pageindex));
	}

	@Override
	public String httpUrl() {
		return "http://shopapp.merchant.example/order/default/order.html";
	}

	@Override
	public OrderListResponse parse(String data) {
		return JsonParseUtil.parseObject(data,
				OrderListResponse.class);
	}

}
