/*
 * Typed result callback. Its hooks default to no-ops, onSuccess receives a value of type T, and
 * onFailure gets an error number and message instead of the raw body.
 */
package cn.weldetro.common.modules.http;

/**
 * Http请求结果监听器
 * @param <T>
 */
public abstract class RrkdHttpResponseHandler<T> {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onCancel() {
    }

    public void onProgress(long total, long current) {
    }

    public void onFailureResponseBody(int httpStatusCode, String content) {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(int errorNo, String strMsg);
}
