/*
 * Rx helpers that tie an Observable to the lifecycle of an Activity or Fragment. They run upstream
 * work on the io scheduler and deliver results on the main thread.
 */
package cn.weldetro.merchant.rxlife;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxLifecycleUtils {

    /**
     * 按Activity或Fragment的生命周期自动结束订阅
     */
    public static <T> LifecycleTransformer<T> bindToLifecycle(Lifecycleable lifecycleable) {
        // Only the two known Lifecycleable subtypes are supported; anything else, including null,
        // falls through to the IllegalArgumentException.
        if (lifecycleable instanceof ActivityLifecycleable) {
            return RxLifecycleAndroid.bindActivity(((ActivityLifecycleable) lifecycleable).provideLifecycleSubject());
        } else if (lifecycleable instanceof FragmentLifecycleable) {
            return RxLifecycleAndroid.bindFragment(((FragmentLifecycleable) lifecycleable).provideLifecycleSubject());
        }
        throw new IllegalArgumentException("Lifecycleable not match");
    }

    /**
     * io线程请求,主线程回调,并绑定生命周期(不显示加载框)
     */
    public static <T> ObservableTransformer<T, T> applySchedulersWithoutLoading(final Lifecycleable lifecycleable) {
        // bindToLifecycle runs inside apply, so an unsupported Lifecycleable fails when compose
        // applies this transformer, not when it is created here.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves the upstream work to io threads and observeOn moves emissions
                // to the main thread. The lifecycle binding comes last, so it also cuts off the
                // main-thread stage.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleUtils.<T>bindToLifecycle(lifecycleable));
            }
        };
    }
}
