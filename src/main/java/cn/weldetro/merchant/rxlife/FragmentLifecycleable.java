/*
 * Specializes Lifecycleable to RxLifecycle fragment lifecycle events.
 */
package cn.weldetro.merchant.rxlife;

import com.trello.rxlifecycle2.android.FragmentEvent;

public interface FragmentLifecycleable extends Lifecycleable<FragmentEvent> {


}
