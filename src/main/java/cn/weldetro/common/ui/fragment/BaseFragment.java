/*
 * Base for fragments that records a simple lifecycle state, logs each callback, reports page start
 * and end to the analytics agent, and cancels this fragment's HTTP requests when it stops or loses
 * its view. Subclasses supply a layout id and three hooks. initData runs in each onCreate,
 * initView runs right after the layout is inflated, and initLoad runs on the first onResume after
 * each view creation. The mLoadEnable flag ties onResume to onDestroyView, so a fragment whose
 * view is rebuilt loads again, while a plain pause and resume does not.
 */
package cn.weldetro.common.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import cn.weldetro.common.modules.http.HttpRequestClient;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.util.ToastUtil;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    /**
     * Simple class name, used both as the log tag and as the analytics page name.
     */
    protected final String TAG = getClass().getSimpleName();
    private View mRootView;
    private FragmentState mState = FragmentState.NONE;
    /**
     * True until the first onResume after a view is created; onDestroyView sets it back.
     */
    private boolean mLoadEnable = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.v(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");
        mState = FragmentState.CREATE;
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View view;
        int layout = onBindLayoutResId();
        // A layout id of zero or less falls back to the default view, which skips initView and
        // leaves mRootView unchanged.
        if (layout > 0) {
            mRootView = inflater.inflate(layout, container, false);
            initView();
            view = mRootView;
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    protected View findViewById(int resId) {
        // Returns null until a layout has been inflated.
        return mRootView == null ? null : mRootView.findViewById(resId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.v(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        mState = FragmentState.RESUME;
        // Example: the first resume loads, while a pause followed by another resume skips loading;
        // once onDestroyView resets the flag, the next resume loads again.
        if (mLoadEnable) {
            mLoadEnable = false;
            initLoad();
        }

        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        mState = FragmentState.PAUSE;
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onStop() {
        // Cancels before calling super, so requests keyed by this fragment stop once it is no
        // longer visible.
        HttpRequestClient.getInstance().cancel(this);
        super.onStop();
        Logger.v(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        // Resetting the flag here makes a rebuilt view trigger initLoad again on its next resume.
        mState = FragmentState.NONE;
        mLoadEnable = true;
        HttpRequestClient.getInstance().cancel(this);
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.v(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.v(TAG, "onDetach");
    }

    public FragmentState getFragmentState() {
        return mState;
    }

    /**
     * 绑定布局文件
     *
     * @return 布局文件ID
     */
    protected abstract int onBindLayoutResId();

    /**
     * 初始化布局数据
     */
    protected abstract void initView();

    /**
     * 初始化变量
     */
    protected abstract void initData();

    /**
     * 初始化加载
     */
    protected abstract void initLoad();

    /**
     * 开启键盘
     *
     * @param view 输入框View
     */
    protected void showKeyBord(View view) {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 影藏键盘
     */
    protected void hideKeyBord() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns quietly when the activity is finishing or nothing has focus, because without a
        // focused view there is no window token to hide the keyboard from.
        if (getActivity().isFinishing() || imm == null || getActivity().getCurrentFocus() == null) {
            return;
        }
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 显示Toast提示
     *
     * @param msg 提示内容
     */
    protected void showToast(String msg) {
        // Ignores empty messages, and also skips the toast when the host activity is missing or
        // finishing.
        if (!TextUtils.isEmpty(msg) && getActivity() != null && !getActivity().isFinishing()) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }

}
