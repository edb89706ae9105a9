/*
 * Loads the shop configuration for a city and maps the full reply onto ShopConfig.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.ShopConfig;
import cn.weldetro.merchant.utils.JsonParseUtil;

/**
 * @description 商铺基本信息
 * 
 */
public class ShopConfigTask extends RrkdBaseTask<ShopConfig> {

    public ShopConfigTask(String city) {
        mStringParams.put("city", city);
    }

    @Override
    public String httpUrl() {
        return "http://shopapp.merchant.example/user/ajax/shop-config.html";
    }

    @Override
    public ShopConfig parse(String data) {

        // The body is parsed as a whole, with no wrapper field unwrapped first.
        return JsonParseUtil.parseObject(data, ShopConfig.class);
    }
}
