package com.alipay.sdk.app;

import android.app.Activity;

// Stand-in for the Alipay client SDK's PayTask (billing, not served): takes the signed order string and answers
// unpaid, as the user cancelling ("resultStatus={6001};memo={...};result={}").
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks in the real client, so callers run it off the main thread; returns the result string. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
