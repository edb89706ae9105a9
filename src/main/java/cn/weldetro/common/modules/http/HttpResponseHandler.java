/*
 * Raw HTTP callback whose lifecycle and progress hooks default to no-ops, so a subclass only has
 * to supply onSuccess and onFailure, which receive the status code and body text.
 */
package cn.weldetro.common.modules.http;

/**
 * 非业务数据的http回调
 *
 */
public abstract class HttpResponseHandler {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onCancel() {
    }

    public void onProgress(long total, long current) {
    }

    public abstract void onSuccess(int statusCode, String content);

    public abstract void onFailure(int statusCode, String content, Throwable error);
}
