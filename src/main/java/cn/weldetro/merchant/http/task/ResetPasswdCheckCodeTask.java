/*
 * Asks the server to send a password-reset code to a phone number, and returns the reply parsed as
 * a string.
 */
package cn.weldetro.merchant.http.task;

import android.text.TextUtils;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.utils.JsonParseUtil;

public class ResetPasswdCheckCodeTask extends RrkdBaseTask<String>{
	

		public ResetPasswdCheckCodeTask(String phone) {
			mStringParams.put("phone", phone);
		}

		@Override
		public String httpUrl() {
			return "http://shopapp.merchant.example/user/sendresetmsg.html";
		}

		@Override
		public String parse(String data) {

			String url = "";
			// Null or empty data keeps the empty-string default, and the parser is not called.
			if (data != null && !TextUtils.isEmpty(data))
				url = JsonParseUtil.parseObject(data, String.class);
			
			return url;
		}
	}
