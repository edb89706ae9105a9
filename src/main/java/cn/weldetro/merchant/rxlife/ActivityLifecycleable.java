/*
 * Specializes Lifecycleable to RxLifecycle activity lifecycle events.
 */
package cn.weldetro.merchant.rxlife;

import com.trello.rxlifecycle2.android.ActivityEvent;

public interface ActivityLifecycleable extends Lifecycleable<ActivityEvent> {
}
