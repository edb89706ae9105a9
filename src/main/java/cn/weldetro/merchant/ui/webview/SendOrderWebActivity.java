/*
 * Lets a web page report a new send order back to the app. After the base WebViewActivity setup,
 * onCreate turns off zoom controls and caching and exposes a JavaScriptObject to page scripts as
 * "myObj". When the page calls fun1FromAndroid_sendOrder, the order id is broadcast with action
 * cn.weldetro.send.order.add and the app returns home.
 */
package cn.weldetro.merchant.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import cn.weldetro.merchant.controller.AppController;

public class SendOrderWebActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.addJavascriptInterface(new JavaScriptObject(SendOrderWebActivity.this), "myObj");
    }

    class JavaScriptObject {
        Context mContext;

        public JavaScriptObject(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void fun1FromAndroid_sendOrder(String sendOrderId) {
            if (mContext == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("cn.weldetro.send.order.add");
            intent.putExtra("order", sendOrderId);
            mContext.sendBroadcast(intent);
            // Nulling the context makes later calls stop at the check above, so each
            // JavaScriptObject broadcasts and goes home at most once.
            mContext = null;

            // 回到主页
            AppController.goHome();
        }
    }
}
