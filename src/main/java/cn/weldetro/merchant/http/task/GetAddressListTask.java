/*
 * Loads one page of saved addresses and parses the response's "data" field into Address objects.
 */
package cn.weldetro.merchant.http.task;

import android.text.TextUtils;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.utils.JsonParseUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取地址列表
 */
public class GetAddressListTask extends RrkdBaseTask<List<Address>> {

    public GetAddressListTask(int pageindex) {
        // The one-argument form fixes the page size at 20, sent as text. The two-argument form
        // sends the given size as an int.
        mStringParams.put("pageSize", "20");
        mStringParams.put("pageindex", String.valueOf(pageindex));
    }

    public GetAddressListTask(int pageSize, int pageindex) {
        mStringParams.put("pageSize", pageSize);
        mStringParams.put("pageindex", String.valueOf(pageindex));
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/user/account/address-list.html";
    }

    @Override
    public List<Address> parse(String data) {
        // A null or empty body returns a new empty list before fastjson is asked to parse
        // anything.
        return TextUtils.isEmpty(data) ? new ArrayList<Address>() : JsonParseUtil.parseArray(
                JSON.parseObject(data).getString("data"), Address.class);
    }

}
