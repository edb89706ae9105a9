/*
 * Runs an Alipay payment on a new background thread and delivers the raw result string to the
 * caller's Handler.
 */
package cn.weldetro.merchant.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * 调起支付宝客户端支付
 */
public class MobileSecurePayer {

    /**
     * 在子线程中支付，结果串（resultStatus={..};memo={..};result={..}）以 what 发给 handler
     */
    public void pay(final Activity activity, final Handler handler, final String payInfo, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until payment ends, which is why it runs off the main thread.
                // The result is posted as the message obj under the caller's what code.
                String result = new PayTask(activity).pay(payInfo, true);
                handler.sendMessage(handler.obtainMessage(what, result));
            }
        }).start();
    }
}
