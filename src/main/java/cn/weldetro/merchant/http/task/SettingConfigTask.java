/*
 * Fetches basic configuration without adding any request parameters, and parses the full reply as
 * SettingConfig.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.SettingConfig;
import cn.weldetro.merchant.utils.JsonParseUtil;

public class SettingConfigTask extends RrkdBaseTask<SettingConfig> {

    /**
     * Nothing is added to mStringParams here.
     */
    public SettingConfigTask() {

    }

    @Override
    public String httpUrl() {
        return "http://shopapp.merchant.example/user/basicconfig.html";
    }

    @Override
    public SettingConfig parse(String data) {
        return JsonParseUtil.parseObject(data, SettingConfig.class);
    }

}
