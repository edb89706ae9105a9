/*
 * Provides TextWatcher bases: one with empty callbacks for subclasses to override, and a debounced
 * one that runs a main-thread callback only after the text has stopped changing for a fixed delay.
 * Each edit cancels the pending callback and schedules it again.
 */
package cn.weldetro.merchant.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 常用监听器
 */
public class SystemListenerManage {

    /**
     * 空实现的 TextWatcher, 按需覆盖
     */
    public static abstract class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 文字停止变化 delayMillis 毫秒后, 在主线程调用 onTextChangedComplete
     */
    public static abstract class DelayTextWatcher extends SimpleTextWatcher {

        private final long mDelayMillis;
        /**
         * Bound to the main Looper, so onTextChangedComplete runs on the UI thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final Runnable mCompleteRunnable = new Runnable() {
            @Override
            public void run() {
                onTextChangedComplete();
            }
        };

        public DelayTextWatcher(long delayMillis) {
            mDelayMillis = delayMillis;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Dropping the pending run first means only the last edit in a burst fires: with a 500
            // ms delay, edits at 0, 200 and 400 ms give one call at about 900 ms.
            mHandler.removeCallbacks(mCompleteRunnable);
            mHandler.postDelayed(mCompleteRunnable, mDelayMillis);
        }

        protected abstract void onTextChangedComplete();
    }
}
