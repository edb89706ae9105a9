/*
 * Keeps one process-wide stack of activities so callers can find the top one and close one, some
 * or all of them. Activities are pushed as they are added and removed by object when they end, and
 * the last element counts as the current activity. Each finish path goes through
 * finishActivity(Activity), which takes the activity off the stack before calling finish, so the
 * loops that close from the top shrink the stack on every pass.
 */
package cn.weldetro.common.modules.session;

import android.app.Activity;

import cn.weldetro.common.modules.logger.Logger;

import java.util.ArrayList;
import java.util.Stack;

public  class RrkdActivityManager {

    private static String TAG = "ActivityStacker";
    /**
     * Static, so all callers share one stack; the last element is the most recent push.
     */
    private static Stack<Activity> mActivityStack = new Stack<>();
    private static RrkdActivityManager mInstance;

    private RrkdActivityManager() {
        super();
    }

    /**
     * 单一ActivityStacker实例
     */
    public static RrkdActivityManager getInstance() {
        // Created on the first call; later calls return the same object.
        if (mInstance == null) {
            mInstance = new RrkdActivityManager();
        }
        return mInstance;
    }

    /**
     * 获得当前Activity
     */
    public Activity getCurrentActivity() {
        Activity activity = null;
        if (mActivityStack.isEmpty() == false) {
            // Returns null rather than throwing when the stack is empty, and callers rely on that
            // to stop their loops.
            activity = mActivityStack.lastElement();
        }
        return activity;
    }

    /**
     * 把当前Activity推到Task顶部并保存信息
     */
    public void pushActivity(Activity activity) {
        if (activity != null) {
            mActivityStack.push(activity);
            Logger.v(TAG, "Activity Size=" + mActivityStack.size() + " After Push");
        }
    }

    /**
     * 当Activity生命周期结束的时候从Task中清除信息
     */
    public void popActivity(Activity activity) {
        if (activity != null && mActivityStack.isEmpty() == false) {
            // Removes by object rather than by position, so an activity anywhere in the stack can
            // go; if the same activity was pushed twice, only its first occurrence is removed.
            mActivityStack.remove(activity);
            Logger.v(TAG, "Activity Size=" + mActivityStack.size() + " After Remove");
        }
    }

    /**
     * 关闭当前Activity
     */
    public void finishCurrentActivity() {
        if (mActivityStack.isEmpty() == false) {
            Activity activity = mActivityStack.lastElement();
            finishActivity(activity);
        }
    }

    /**
     * 停止Activity的生命周期
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            popActivity(activity);
            activity.finish();
        }
    }

    /**
     * 关闭指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // 遍历副本，避免在遍历时修改栈
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            // Exact class match, so instances of subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 一直关闭到指定名字的Activity
     */
    public void finishTopActivity(Class<?> cls) {
        if (cls != null) {
            while (true) {
                Activity activity = getCurrentActivity();
                // Stops at the first activity of class cls and leaves it open, or when the stack
                // is empty; if no activity of that class exists, every activity is closed.
                if (activity != null && activity.getClass().equals(cls) == false) {
                    finishActivity(activity);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        while (mActivityStack.isEmpty() == false) {
            finishActivity(getCurrentActivity());
        }
        // The loop has already emptied the stack, so this only guards the final state.
        mActivityStack.clear();
    }

}
