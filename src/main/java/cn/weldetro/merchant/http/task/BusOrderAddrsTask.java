/*
 * Looks up addresses for batch order entry from a contact, phone and address query. Each empty
 * argument is left out of the request, "num" is always sent, and parse reads the response's "data"
 * array into Address objects.
 */
package cn.weldetro.merchant.http.task;

import android.text.TextUtils;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.utils.JsonParseUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量入库，单个地址
 */
public class BusOrderAddrsTask extends RrkdBaseTask<List<Address>> {

    public BusOrderAddrsTask(String contact, String mobile, String address, String addressDetails, String num) {
        if (!TextUtils.isEmpty(contact)) {
            mStringParams.put("contact", contact);
        }
        if (!TextUtils.isEmpty(mobile)) {
            mStringParams.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(address)) {
            mStringParams.put("address", address);
        }
        if (!TextUtils.isEmpty(addressDetails)) {
            mStringParams.put("addressDetails", addressDetails);
        }
        // A null or empty count falls back to "3", so calling with num = "" sends num=3.
        if (TextUtils.isEmpty(num)) {
            num = "3";
        }
        mStringParams.put("num", num);
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/order/default/busorderaddrs.html";
    }

    @Override
    public List<Address> parse(String data) {
        List<Address> list = null;
        try {
            // optString gives an empty string when "data" is missing. So only a body that is not a
            // JSON object reaches the catch and leaves the list null.
            String d = new JSONObject(data).optString("data");
            list = JsonParseUtil.parseArray(d, Address.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

}
