/*
 * Registration task that sends the phone number, hashed password, verification code and invite
 * code. It parses the userInfo object of the response into a User.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.common.util.SecurityUtil;
import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.utils.JsonParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册接口,成功后返回的用户按登录处理
 */
public class UserRegistTask extends RrkdBaseTask<User> {

    public UserRegistTask(String phone, String pwd, String checkCode, String inviteCode) {
        mStringParams.put("phone", phone);
        // Only the MD5 hex of the password goes into the parameter map.
        mStringParams.put("userPwd", SecurityUtil.encryptMD5(pwd));
        mStringParams.put("code", checkCode);
        mStringParams.put("inviteCode", inviteCode);
    }

    @Override
    public String httpUrl() {
        // This URL starts with https, so getUrl uses it unchanged instead of adding the HOST
        // prefix.
        return "https://shopapp.merchant.example/user/register.html";
    }

    @Override
    public User parse(String data) {
        User user = null;
        try {
            JSONObject json = new JSONObject(data);
            // A missing userInfo key makes optString return an empty string, which is passed to
            // JsonParseUtil. Invalid JSON is logged, and null is returned.
            user = JsonParseUtil.parseObject(json.optString("userInfo"), User.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

}
