/*
 * Fetches the user's basic info and unwraps the "userBasicInfo" field of the reply into a User.
 * The device udid from the application's account manager is attached when one is present.
 */
package cn.weldetro.merchant.http.task;

import android.text.TextUtils;

import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.utils.JsonParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserC9Task extends RrkdBaseTask<User> {
	
	public UserC9Task() {
		// The udid is read when the task is constructed, so a value set later is not included in
		// this request.
		String udid = RrkdApplication.getInstance().getRrkdAccountManager().getUdid();
		if (!TextUtils.isEmpty(udid)) {
			mStringParams.put("udid", udid);
		}
	}

	@Override
	public String httpUrl() {
		return "http://shopapp.merchant.example/user/account/basicinfo.html";
	}

	@Override
	public User parse(String data) {
		User user = null;
		try {
			JSONObject json = new JSONObject(data);
			// If userBasicInfo is missing, an empty string is passed to the parser; malformed JSON
			// is printed and yields null.
			user = JsonParseUtil.parseObject(
					json.optString("userBasicInfo"), User.class);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return user;
	}
}
