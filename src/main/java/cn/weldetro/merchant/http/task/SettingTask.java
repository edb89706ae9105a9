/*
 * Saves account settings from a SettingBean. The SMS, sign-code, voice and balance-reminder values
 * are sent to a relative path, and parsing is inherited.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.http.reqBean.SettingBean;

public class SettingTask extends RrkdBaseTask<SettingBean> {

    public SettingTask(SettingBean bean) {
        // bean must not be null, because each getter is called on it. The keys keep the bean's
        // snake_case names.
        mStringParams.put("is_send_sms", bean.getIs_send_sms());
        mStringParams.put("is_sign_code", bean.getIs_sign_code());
        mStringParams.put("is_voice", bean.getIs_voice());
        mStringParams.put("balance_remind", bean.getBalance_remind());

    }

    @Override
    public String httpUrl() {
        return "user/account/edit-settings.html";
    }

}
