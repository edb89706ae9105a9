/*
 * Saves a new address by copying six fields of the given Address into the request parameters.
 * There is no parse override here, so RrkdBaseTask decides how the response is handled.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.Address;

/**
 * 新增保存地址
 */
public class AddAddressTask extends RrkdBaseTask<String> {

    public AddAddressTask(Address address) {
        mStringParams.put("lon", address.getLon());
        mStringParams.put("lat", address.getLat());
        mStringParams.put("city", address.getCity());
        mStringParams.put("mobilePhone", address.getMobilePhone());
        mStringParams.put("address", address.getAddress());
        // The extra address text is sent under the key "addressDesc", not under its getter's name.
        mStringParams.put("addressDesc", address.getAdditionaladdress());
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/user/account/add-addresshandle.html";
    }

}
