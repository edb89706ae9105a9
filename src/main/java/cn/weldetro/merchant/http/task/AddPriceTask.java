/*
 * Sends an added service fee for one order and passes the whole response body to JsonParseUtil to
 * read as a String.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.utils.JsonParseUtil;

public class AddPriceTask extends RrkdBaseTask<String> {
    
    public AddPriceTask(String orderId, int serviceFees) {
        mStringParams.put("orderId", orderId);
        // The fee is put as an int, not turned into text first as some other tasks do with
        // String.valueOf.
        mStringParams.put("serviceFees", serviceFees);
    }
    @Override
    public String httpUrl() {
        return "http://merchant-api.example/order/default/secondservicefees.html";
    }

    @Override
    public String parse(String data) {
        
        return JsonParseUtil.parseObject(data, String.class);
    }

}
