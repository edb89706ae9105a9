/*
 * Common base for the app's fragments that inflates the layout id a subclass supplies, runs
 * initView, and then binds ButterKnife to the root view. It calls initLoad once, on the first
 * onResume. It keeps a single loading dialog that is dismissed on stop and when the view is
 * destroyed. When the hosting activity implements OnFragmentMessageListener, it hands that
 * activity to subclasses as the listener. A BehaviorSubject of fragment events is exposed for
 * RxLifecycle binding.
 */
package cn.weldetro.merchant.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.weldetro.common.ui.fragment.BaseFragment;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.rxlife.FragmentLifecycleable;
import cn.weldetro.merchant.ui.dialog.LoadingDialog;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Description : 基类
 */

public abstract class SimpleFragment extends BaseFragment implements FragmentLifecycleable {

    /**
     * Cleared on the first onResume, so initLoad runs once per fragment instance and not on every
     * return to the foreground.
     */
    private boolean mLoadEnable = true; //首次可见时加载
    protected View mRootView;
    private Unbinder unbinder;
    private LoadingDialog mLoadingDialog;
    protected OnFragmentMessageListener mOnFragmentMessageListener;

    /********************************************************
     *　　　　　　　　　　　  RxLift start　　　　　　　　　　　
     ********************************************************/
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create(); //RxLift

    /********************************************************
     *　　　　　　　　　　　　   RxLift end 　　　　　　　　　　　　
     ********************************************************/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnFragmentMessageListener){
            // Stays null when the host does not implement the interface, so subclasses must check
            // it before calling.
            mOnFragmentMessageListener = (OnFragmentMessageListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public final Subject<FragmentEvent> provideLifecycleSubject() {
        return mLifecycleSubject;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int res = onBindLayoutResId();
        // A layout id of 0 or less falls back to the base class's view creation and leaves
        // mRootView unset, so findViewById then returns null.
        if (res > 0) {
            mRootView = inflater.inflate(res, container, false);
            // mRootView is assigned before initView, so findViewById works inside it, but
            // ButterKnife-annotated fields are bound only after initView returns.
            initView();
            unbinder = ButterKnife.bind(this, mRootView);
            return mRootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View findViewById(int res) {
        // Looks only inside this fragment's own root view and returns null before onCreateView has
        // inflated it.
        return mRootView == null ? null : mRootView.findViewById(res);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mLoadEnable){
            mLoadEnable = false;
            initLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        dismissProgressDialog();
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        // The dialog is closed before bindings are released, so a dialog started for this view
        // does not outlast it.
        dismissProgressDialog();
        if(unbinder != null){
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    protected void showToast(String msg){
        if(getActivity() != null && !getActivity().isFinishing())
            ToastUtil.showToast(getActivity(),msg);
    }

    protected void showProgressDialog(){
        showProgressDialog("");
    }

    protected void showProgressDialog(CharSequence message){
        // Unlike the activity base, the default dialog here is not cancelable, so it stays until
        // dismissProgressDialog is called.
        showProgressDialog(message,false);
    }

    protected void showProgressDialog(CharSequence message, boolean cancelable) {
        // Skips when detached or when the host is finishing. Otherwise it creates a dialog only if
        // none is showing, so repeated calls keep the first dialog and its message.
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }else{
            if(mLoadingDialog == null || !mLoadingDialog.isShowing()){
                mLoadingDialog = LoadingDialog.create(getActivity(), message);
                mLoadingDialog.setCancelable(cancelable);
                mLoadingDialog.setCanceledOnTouchOutside(cancelable);
                mLoadingDialog.show();
            }
        }

    }

    public void dismissProgressDialog() {
        if(mLoadingDialog != null && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
            // Clearing the reference lets the next showProgressDialog create a new dialog.
            mLoadingDialog = null;
        }
    }

    @Override
    protected abstract int onBindLayoutResId();

    @Override
    protected abstract void initData();

    @Override
    protected abstract void initView();

    @Override
    protected abstract void initLoad();

    /**
     * Channel from a fragment to its host activity: onFragmentChange passes an index and a type,
     * and onFragmentSendMessage passes a code and text.
     */
    public interface OnFragmentMessageListener{
        void onFragmentChange(int fragmentIndex,int type);
        void onFragmentSendMessage(int code, String msg);
    }
}
