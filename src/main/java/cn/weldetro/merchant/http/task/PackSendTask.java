/*
 * Submits a pack-and-send request for the main pack orders, with a batch type and an online pay
 * type. A red packet code can be attached if given. The reply is parsed as BatchSendResponse.
 */
package cn.weldetro.merchant.http.task;

import android.text.TextUtils;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.BatchSendResponse;
import cn.weldetro.merchant.utils.JsonParseUtil;

/**
 * 订单打包代发
 */
public class PackSendTask extends RrkdBaseTask<BatchSendResponse> {

	/**
	 * 打包代发
	 * 
	 * @param mainPackOrderIds
	 *            主单号
	 */
	public PackSendTask(int type, String mainPackOrderIds, int onlinePayType) {
		// The shorter constructor passes a null code, which the isEmpty check below skips.
		this(type, mainPackOrderIds, onlinePayType, null);
	}

	public PackSendTask(int type, String mainPackOrderIds, int onlinePayType,
			String redPacketCode) {
		mStringParams.put("batchOrderType", type);
		mStringParams.put("mainPackOrderIds", mainPackOrderIds);
		mStringParams.put("onlinePayType", onlinePayType);
		// TextUtils.isEmpty treats both null and "" as empty, so the code key is added only when a
		// non-empty code is given.
		if (!TextUtils.isEmpty(redPacketCode)) {
			// 红包
			mStringParams.put("code", redPacketCode);
		}
	}

	@Override
	public String httpUrl() {
		return "http://shopapp.merchant.example/order/pack/packsendorder.html";
	}

	@Override
	public BatchSendResponse parse(String data) {
		return JsonParseUtil.parseObject(data,
				BatchSendResponse.class);
	}
}
