/*
 * Resets a password over HTTPS using the phone number, the new password and the received code, and
 * returns the reply parsed as a string.
 */
package cn.weldetro.merchant.http.task;

import android.text.TextUtils;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.utils.JsonParseUtil;

public class ResetPasswdTask extends RrkdBaseTask<String>{
	
		public ResetPasswdTask(String phone, String newPwd, String code) {
			// The phone number is sent under the key number, not phone as in the reset check-code
			// request.
			mStringParams.put("number", phone);
			mStringParams.put("pwd", newPwd);
			mStringParams.put("code", code);
			
		}

		@Override 
		public String httpUrl() {
			return "https://shopapp.merchant.example/user/getpwd.html";
		}

		@Override
		public String parse(String data) {

			String url = "";
			// Null or empty data returns "" without calling the parser.
			if (data != null && !TextUtils.isEmpty(data))
				url = JsonParseUtil.parseObject(data, String.class);
			
			return url;
		}
	}
