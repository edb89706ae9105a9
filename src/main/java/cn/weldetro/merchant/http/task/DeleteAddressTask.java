/*
 * Deletes one saved address by its id and maps the whole response body onto the general BaseBean
 * rather than a result type of its own.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.base.BaseBean;
import cn.weldetro.merchant.utils.JsonParseUtil;

/**
 * 删除地址
 */
public class DeleteAddressTask extends RrkdBaseTask<BaseBean> {

    public DeleteAddressTask(String addressid) {
        mStringParams.put("addressId", addressid);
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/user/account/del-address.html";
    }

    @Override
    public BaseBean parse(String data) {
        return JsonParseUtil.parseObject(data, BaseBean.class);
    }

}
