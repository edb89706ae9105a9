/*
 * Groups push-related reporting tasks. ReportPushStateTask posts the receipt state of a push
 * message to a separate push-service host.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;

public class ReportTask {

    /**
     * 上报推送状态任务
     */
    public static class ReportPushStateTask extends RrkdBaseTask<String> {

        public ReportPushStateTask(String gid, String msgid, String msg, String username) {
            // The argument names differ from the keys: gid is sent as goodsId, msgid as pushId and
            // msg as log.
            mStringParams.put("goodsId", gid);
            mStringParams.put("pushId", msgid);
            mStringParams.put("username", username);
            mStringParams.put("log", msg);
            
        }

        @Override
        public String httpUrl() {
            return "http://pushservice.merchant.example/external/phone/receiptCollect";
        }

        @Override
        public String parse(String data) {
            // The raw response body is returned without any parsing.
            return data;
        }

    }
}
