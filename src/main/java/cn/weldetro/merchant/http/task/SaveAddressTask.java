/*
 * Saves an edited address by copying its id, coordinates, city, phone and address text into
 * request parameters. parse is inherited from RrkdBaseTask.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.Address;

public class SaveAddressTask extends RrkdBaseTask<String> {

    /**
     * address must not be null, because each getter is called on it.
     */
    public SaveAddressTask(Address address) {
        mStringParams.put("addressId", address.getAddressId());
        mStringParams.put("lon", address.getLon());
        mStringParams.put("lat", address.getLat());
        mStringParams.put("city", address.getCity());
        mStringParams.put("mobilePhone", address.getMobilePhone());
        mStringParams.put("address", address.getAddress());
        // The value of getAdditionaladdress is sent under the key addressDesc.
        mStringParams.put("addressDesc", address.getAdditionaladdress());
    }

    @Override
    public String httpUrl() {
        return "http://shopapp.merchant.example/user/account/edit-addresshandle.html";
    }

}
