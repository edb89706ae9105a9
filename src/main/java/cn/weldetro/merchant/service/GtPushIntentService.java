/*
 * Receives push SDK events and turns them into app actions. The callbacks post Messages to
 * MyHandler on the main looper. what 0 carries a payload for processReveiceMessage, and what 1
 * carries a new client ID to store and register with the push server. A processed payload may play
 * a sound and is reported back with a log. If it is stored in the message database, it is also
 * handed to the message manager and broadcast to the UI.
 */
package cn.weldetro.merchant.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.weldetro.common.app.RrkdContext;
import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.db.MessageDbHelper;
import cn.weldetro.merchant.http.reqBean.SettingBean;
import cn.weldetro.merchant.http.task.CommonStringTask;
import cn.weldetro.merchant.http.task.ReportTask;
import cn.weldetro.merchant.model.PushMessage;
import cn.weldetro.merchant.session.RrkdAccountManager;
import cn.weldetro.merchant.session.RrkdMediaPlay;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GtPushIntentService extends GTIntentService {
    /**
     * Bound to the main looper, so payload processing and both uploads are started on the main
     * thread.
     */
    private Handler mHandler = new MyHandler(Looper.getMainLooper());
    private RrkdMediaPlay rrkdMediaPlay;

    public GtPushIntentService() {
        // Reuses the application's media player when it has one; otherwise the service creates its
        // own.
        rrkdMediaPlay = RrkdApplication.getInstance().getRrkdMediaPlay();
        if (rrkdMediaPlay == null) {
            rrkdMediaPlay = new RrkdMediaPlay(RrkdContext.getContext());
        }
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 获取透传数据
        if (RrkdApplication.getInstance().isLogin()) {
            // Reached only while a user is logged in, so other payloads are dropped. The bytes are
            // decoded with the platform default charset.
            byte[] payload = msg.getPayload();
            String data = new String(payload);
            Logger.i("GTIntentService", "接收到推送数据:" + data);

            Message message = mHandler.obtainMessage();
            message.obj = data;
            message.what = 0;
            mHandler.sendMessage(message);
        }

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        // Client IDs are forwarded whether or not anyone is logged in; MyHandler decides whether
        // to upload them.
        Message message = mHandler.obtainMessage();
        message.obj = clientid;
        message.what = 1;
        mHandler.sendMessage(message);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    /**
     * 处理所有到达的推送message
     *
     * @param pushContent
     */
    private void processReveiceMessage(String pushContent) {
        // 解析数据成传对象 生成通知
        String log = "";
        String message_filter = "";
        PushMessage msg = null;

        try {
            // log collects progress markers for the report upload, while message_filter holds the
            // full text for the local log.
            log += "【推送到达数据：】\n";
            message_filter += "【推送到达数据：】" + pushContent + "\n";
            if (!TextUtils.isEmpty(pushContent)) {
                msg = PushMessage.parser(pushContent);
                SettingBean settingBean = RrkdApplication.getInstance().getRrkdSettingConfigManager().getSettingBean();
                // A sound plays only when the voice setting equals 1 and the message names one of
                // the two known sound files; any other sound name stays silent.
                if (settingBean != null && settingBean.getIs_voice() == 1 && !TextUtils.isEmpty(msg.getMsg().getSound())) {
                    if ("receiving_order.mp3".equals(msg.getMsg().getSound())) {
                        rrkdMediaPlay.playReceivingOrderSound();
                    } else if ("sign_order.mp3".equals(msg.getMsg().getSound())) {
                        rrkdMediaPlay.playOrderCompleteSound();
                    }
                }

                log += "【解析成功数据：】\n";
                message_filter += "【解析成功数据：】" + msg.toString() + "\n";
            }
        } catch (Exception e) {
            // On any parse or playback error, the report log becomes the raw content plus the
            // error text, and msg may still be null.
            log = pushContent + e.getMessage();
        }finally {
            Logger.i(" [message] : " + message_filter);
            // This runs on both paths, so every handled payload is reported, even one that could
            // not be parsed.
            httpUploadReportState(msg, log);
        }

        // Empty or unparseable payloads stop here, after the report has been sent.
        if (msg == null) {
            return;
        }
        Uri insurt = MessageDbHelper.insertMessage(msg);
        // Only a message the database accepted, shown by a returned Uri, is handed on and
        // broadcast; if the insert fails, nothing else happens.
        if (insurt != null) {
            // 发广播去 去通知 更新界面
            msg.setCount(1);
            //处理推送内容
            RrkdApplication.getInstance().getRrkdMessageHandleManager().handlePushMessage(msg);

            Intent i = new Intent();
            // Receivers get num 1 and the message type so they can update their views.
            i.setAction("cn.weldetro.mmp.newmsg");
            i.putExtra("num", 1);
            i.putExtra("type", msg.getMsgType());
            sendBroadcast(i);

        }
    }

    private void httpUploadClientId(String cid, String name) {
        CommonStringTask task = new CommonStringTask();

        task.setCallback(new RrkdHttpResponseHandler<String>() {

            @Override
            public void onSuccess(String result) {
                // Once the server accepts the client ID, the push alias is bound to the current
                // user name, which is read again at callback time.
                PushManager.getInstance().bindAlias(RrkdContext.getContext(), RrkdApplication.getInstance().getRrkdAccountManager().getUser().getUserName());
            }

            @Override
            public void onFailure(int statusCode, String content) {

            }
        });
        task.putParam("clientId", cid);
        task.putParam("username", name);
        task.putParam("pushType", "1");
        task.setHttpUrl("https://pushservice.merchant.example/external/phone/setUserClient");
        task.sendPostForJava(this);
    }

    /**
     * 上传推送状态log
     *
     * @param pushMessage
     * @param log
     */
    private void httpUploadReportState(PushMessage pushMessage, String log) {
        // These stay empty when no message was parsed, so the report still goes out with blank
        // ids.
        String gid = "";
        String msgid = "";

        if (pushMessage != null) {
            gid += "" + pushMessage.getMsg().getGid();
            msgid += "" + pushMessage.getMsg().getMsgid();
        }

        String username = "";
        RrkdAccountManager am = RrkdApplication.getInstance().getRrkdAccountManager();
        // A missing account manager or user leads to an empty user name in the report.
        if (am != null && am.getUser() != null) {
            username = am.getUser().getUserName();
        }

        ReportTask.ReportPushStateTask task = new ReportTask.ReportPushStateTask(gid, msgid, log, username);
        task.sendPostForJsonArray(this);
    }

    class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    processReveiceMessage(data);
                    break;
                case 1:
                    RrkdAccountManager am = RrkdApplication.getInstance().getRrkdAccountManager();
                    // The new ID replaces the stored one only when it is non-empty and different.
                    String cid = am.getGTCliendid();
                    if (!TextUtils.isEmpty(data) && !data.equals(cid)) {
                        am.setGTCliendid(data);
                    }
                    //把data值传送到服务器
                    if (am.isLogged()) {
                        httpUploadClientId(data, am.getUser().getUserName());
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        rrkdMediaPlay.stop();
        rrkdMediaPlay = null;
        super.onDestroy();
    }
}
