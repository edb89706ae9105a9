/*
 * Loads account settings. httpUrl returns a relative path, and parse unwraps the "data" field into
 * a SettingBean.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.http.reqBean.SettingBean;
import cn.weldetro.merchant.utils.JsonParseUtil;

import org.json.JSONObject;

public class PullSettingTask extends RrkdBaseTask<SettingBean> {


	@Override
	public String httpUrl() {
		// This is a relative path rather than a full URL, unlike most tasks in this package.
		return "user/account/settings.html";
	}

	@Override
	public SettingBean parse(String data) {

		SettingBean obj = null;
		try {
			// Any exception, including one from malformed JSON, is printed and leaves the result
			// null.
			obj = JsonParseUtil.parseObject(new JSONObject(data)
					.optString("data"), SettingBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
