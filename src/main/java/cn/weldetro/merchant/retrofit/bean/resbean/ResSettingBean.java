/*
 * Response body for user settings: the HttpState fields plus a data payload holding a SettingBean,
 * read and written through a plain getter and setter.
 */
package cn.weldetro.merchant.retrofit.bean.resbean;

import cn.weldetro.merchant.http.reqBean.SettingBean;
import cn.weldetro.merchant.model.base.HttpState;

/**
 * 用户设置
 */
public class ResSettingBean extends HttpState {

    private SettingBean data;

    public SettingBean getData() {
        return data;
    }

    public void setData(SettingBean data) {
        this.data = data;
    }
}
