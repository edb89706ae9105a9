/*
 * Updates merchant profile fields taken from a MerChantInfo, and returns the reply parsed as a
 * string.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.MerChantInfo;
import cn.weldetro.merchant.utils.JsonParseUtil;

public class UpdateMyInfoTask extends RrkdBaseTask<String> {
	public UpdateMyInfoTask(MerChantInfo info){
		// info must not be null. The same seven fields as in SaveMyInfoTask are read from its
		// public fields and sent to the update endpoint.
		mStringParams.put("businessName", info.businessName);
		mStringParams.put("mobilePhone", info.mobilePhone);
		mStringParams.put("categoryId", info.categoryId);
		mStringParams.put("city", info.city);
		mStringParams.put("address", info.address);
		mStringParams.put("lon", info.lon);
		mStringParams.put("lat", info.lat);
	}

	@Override
	public String httpUrl() {
		return "http://shopapp.merchant.example/user/account/updatemyinfo.html";
	}

	@Override
	public String parse(String data) {

		return JsonParseUtil.parseObject(data, String.class);
	}
}
