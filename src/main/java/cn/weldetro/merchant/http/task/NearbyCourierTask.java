/*
 * Requests couriers near a coordinate. The constructor fills the inherited mStringParams with the
 * position and a courierList value, and httpUrl names the endpoint. parse unwraps the reply's
 * "data" field into a NearCourierResponse.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.NearCourierResponse;
import cn.weldetro.merchant.utils.JsonParseUtil;

import org.json.JSONObject;

/**
 * 附近快递员
 *
 */
public class NearbyCourierTask extends RrkdBaseTask<NearCourierResponse> {

    public NearbyCourierTask(double latitude, double longitude, int courierList) {
        // The coordinates are turned into strings by concatenation, so 31.2 is sent as "31.2",
        // while courierList is put as an int.
        mStringParams.put("lat", latitude + "");
        mStringParams.put("lon", longitude + "");
        mStringParams.put("courierList", courierList);
    }

    @Override
    public String httpUrl() {
        return "http://shopapp.merchant.example/order/default/near-info.html";
    }

    @Override
    public NearCourierResponse parse(String data) {
        NearCourierResponse obj = null;
        try {
            JSONObject json = new JSONObject(data);
            // getString throws when "data" is absent; that case and malformed JSON are both
            // caught, printed, and give a null result.
            obj = JsonParseUtil.parseObject(json.getString("data"),
                    NearCourierResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
