/*
 * Logs the user out without adding parameters, and returns the integer status field from the
 * reply.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销
 */
public class UserLogoutTask extends RrkdBaseTask<Integer> {


    public UserLogoutTask() {

    }

    @Override
    public String httpUrl() {
        return "http://shopapp.merchant.example/user/account/logout.html";
    }

    @Override
    public Integer parse(String data) {
    	// The default of 0 is returned when the body is not JSON or has no integer status, because
    	// getInt throws JSONException in both cases.
    	Integer status=0;

        try {
            JSONObject json=new JSONObject(data);
            status=json.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

}
