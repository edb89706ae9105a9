/*
 * Requests one page of balance information, sending the page index as text, and maps the whole
 * response body onto MyMoneyInfo.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.MyMoneyInfo;
import cn.weldetro.merchant.utils.JsonParseUtil;

/**
 * 我的余额
 */
public class MyMoneyListTask extends RrkdBaseTask<MyMoneyInfo> {

    public MyMoneyListTask(int pageindex) {
        mStringParams.put("pageindex", String.valueOf(pageindex));
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/user/account/money-info.html";
    }

    @Override
    public MyMoneyInfo parse(String data) {
        return JsonParseUtil.parseObject(data, MyMoneyInfo.class);
    }

}
