/*
 * A reusable task: the caller sets the URL and string parameters before it runs, and parse returns
 * the body untouched.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;

/**
 * 返回String的任务
 */
public class CommonStringTask extends RrkdBaseTask<String> {

    /**
     * Null until setHttpUrl is called; httpUrl returns whatever is stored here.
     */
    private String url;

    public void putParam(String key, String value) {
        mStringParams.put(key, value);
    }

    public void setHttpUrl(String url) {
        this.url = url;
    }

    @Override
    public String httpUrl() {
        return url;
    }

    @Override
    public String parse(String data) {
        return data;
    }

}
