/*
 * Exposes a non-null Subject that emits lifecycle events of type E.
 */
package cn.weldetro.merchant.rxlife;

import android.support.annotation.NonNull;

import io.reactivex.subjects.Subject;

public interface Lifecycleable<E> {

    @NonNull
    Subject<E> provideLifecycleSubject();
}
