/*
 * Checks an Address's city and coordinates with the server and returns the raw response body
 * unchanged, so the caller must read the result.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.Address;

/**
 * 检测城市
 */
public class CheckSphereAreaTask extends RrkdBaseTask<String> {

    public CheckSphereAreaTask(Address address) {
        super();
        mStringParams.put("city", address.getCity());
        mStringParams.put("lon", address.getLon());
        mStringParams.put("lat", address.getLat());
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/user/account/check-sphere.html";
    }

    @Override
    public String parse(String data) {
        return data;
    }

}
