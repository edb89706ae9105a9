/*
 * Base of empty page-load hooks, so subclasses override only the start, progress, error or finish
 * events they need.
 */
package cn.weldetro.merchant.ui.webview;

public abstract class WebViewCallback {

    public void onStart() {
    }

    public void onProgress(int curProgress) {
    }

    public void onError(int errorCode, String description, String failingUrl) {
    }

    public void onPageFinished() {
    }

}
