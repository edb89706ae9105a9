/*
 * Logs a user in over HTTPS with a name and password, and unwraps the "userInfo" field of the
 * reply into a User.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.common.util.SecurityUtil;
import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.utils.JsonParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登入接口
 */
public class UserLoginTask extends RrkdBaseTask<User> {

    public UserLoginTask(String name, String pwd) {
        mStringParams.put("userName", name);
        // The password is put only after it passes through SecurityUtil.encryptMD5, so the value
        // given to the constructor is not placed in the parameters as is.
        mStringParams.put("userPwd", SecurityUtil.encryptMD5(pwd));
    }

    @Override
    public String httpUrl() {
        return "https://shopapp.merchant.example/user/login.html";
    }

    @Override
    public User parse(String data) {
        User user = null;
        try {
            JSONObject json = new JSONObject(data);
            // A missing userInfo field hands an empty string to the parser; malformed JSON is
            // printed and returns null.
            user = JsonParseUtil.parseObject(json.optString("userInfo"), User.class);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return user;
    }

}
