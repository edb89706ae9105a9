package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

// Stand-in for RxErrorHandler's ResponseErrorListener (library not served): the app's one place that handles errors
// of its Rx requests.
public interface ResponseErrorListener {
    void handleResponseError(Context context, Throwable t);
}
