/*
 * Fetches the ad list. The task adds no request parameters of its own, and parse reads the
 * response's "data" field as a JSON array of AdInfoResponse items.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.AdInfoResponse;
import cn.weldetro.merchant.utils.JsonParseUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 广告页信息
 */
public class AdListTask extends RrkdBaseTask<List<AdInfoResponse>> {
    @Override
    public String httpUrl() {
        return "http://merchant-api.example/user/ad/list.html";
    }

    @Override
    public List<AdInfoResponse> parse(String data) {
        // Stays null if the body is not a JSON object, if "data" is absent (getString throws
        // then), or if parsing throws, because any Exception is caught below.
        List<AdInfoResponse> list = null;
        try {
            JSONObject object = new JSONObject(data);
            String d = object.getString("data");
            list = JsonParseUtil.parseArray(d, AdInfoResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return list;
    }
}
