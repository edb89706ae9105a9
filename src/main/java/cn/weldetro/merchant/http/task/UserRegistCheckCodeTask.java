/*
 * Requests a registration code for a phone number and returns the "url" field of the reply.
 */
package cn.weldetro.merchant.http.task;

import android.text.TextUtils;

import cn.weldetro.merchant.http.base.RrkdBaseTask;

import org.json.JSONObject;

/**
 * 获取注册验证码
 */
public class UserRegistCheckCodeTask extends RrkdBaseTask<String> {

    public UserRegistCheckCodeTask(String number) {

        mStringParams.put("phone", number);

    }

    @Override
    public String httpUrl() {
        return "http://shopapp.merchant.example/user/sendmsg.html";
    }

    @Override
    public String parse(String data) {

        try {
        	// getString throws when url is missing. A missing url, malformed JSON and an empty url
        	// all end in a null return.
        	String url =  new JSONObject(data).getString("url");
        	if(!TextUtils.isEmpty(url)){
        		return url;
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
