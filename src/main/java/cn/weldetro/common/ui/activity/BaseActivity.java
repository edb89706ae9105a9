/*
 * Template activity: onCreate registers the instance with RrkdActivityManager and calls the
 * subclass hooks, onResume calls initLoad once, and the lifecycle callbacks keep an ActivityState
 * readable through getActivityState. When initActionBar returns a view, setContentView(int) places
 * that view above the inflated layout in a vertical container.
 */
package cn.weldetro.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import cn.weldetro.common.modules.session.RrkdActivityManager;
import cn.weldetro.common.util.ToastUtil;

/**
 * Activity 基类
 * onCreate 依次调用 initData、initActionBar、initView；initLoad 在首次 onResume 时调用一次。
 * initActionBar 返回的视图放在 initView 设置的内容之上。
 */
public abstract class BaseActivity extends Activity {

    protected final String TAG = getClass().getSimpleName();
    /**
     * Set to this in onCreate; it is null before then.
     */
    protected Activity ATHIS;
    private ActivityState mState = ActivityState.NONE;
    private View mActionBarView;
    private boolean mLoadEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATHIS = this;
        mState = ActivityState.CREATE;
        // 入栈, finishAllActivity/finishTopActivity 依赖它
        RrkdActivityManager.getInstance().pushActivity(this);
        // initActionBar must run before initView, because setContentView called from initView
        // reads mActionBarView; a setContentView call from initData would see null and leave out
        // the bar.
        initData();
        mActionBarView = initActionBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mState = ActivityState.RESUME;
        // initLoad 只在第一次 onResume 时调用, 此时整个 onCreate 链已执行完
        if (mLoadEnable) {
            // The flag belongs to this instance, so an activity recreated by the system runs
            // initLoad again.
            mLoadEnable = false;
            initLoad();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mState = ActivityState.PAUSE;
    }

    @Override
    protected void onDestroy() {
        // State is reset and the activity leaves the manager's stack before super.onDestroy runs.
        mState = ActivityState.NONE;
        RrkdActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    /**
     * 有标题栏时, 标题栏与内容放入一个竖直容器, 标题栏在上
     */
    @Override
    public void setContentView(int layoutResID) {
        // Only this layout-id overload adds the bar; setContentView(View) goes straight to
        // Activity.
        if (mActionBarView == null) {
            super.setContentView(layoutResID);
        } else {
            getLayoutInflater().inflate(layoutResID, buildContainer(), true);
        }
    }

    private LinearLayout buildContainer() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // The bar is added first so it sits on top at full width and its own height; the inflated
        // layout follows below it.
        container.addView(mActionBarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setContentView(container);
        return container;
    }

    public ActivityState getActivityState() {
        return mState;
    }

    /**
     * 显示Toast提示
     */
    protected void showToast(String msg) {
        // Null and empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, msg);
        }
    }

    /**
     * 隐藏键盘, 无焦点时不做处理
     */
    protected void hideKeyBord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 初始化标题栏, 可返回 null
     */
    protected abstract View initActionBar();

    /**
     * 初始化变量
     */
    protected abstract void initData();

    /**
     * 初始化布局, 在此调用 setContentView
     */
    protected abstract void initView();

    /**
     * 初始化加载
     */
    protected abstract void initLoad();
}
