package me.jessyan.rxerrorhandler.handler;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

// Stand-in for RxErrorHandler's ErrorHandleSubscriber (library not served): an Observer whose errors go to the
// RxErrorHandler (never rethrown); subclasses give onNext.
public abstract class ErrorHandleSubscriber<T> implements Observer<T> {
    private final RxErrorHandler handler;

    public ErrorHandleSubscriber(RxErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        if (handler != null) handler.handleError(t);
        else Log.w("ErrorHandleSubscriber", "error without a handler", t);
    }
}
