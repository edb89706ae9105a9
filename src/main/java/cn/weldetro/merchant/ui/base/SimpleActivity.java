/*
 * Common base for the app's activities that binds ButterKnife views after creation and owns at
 * most one loading dialog. It exposes a BehaviorSubject of activity events for RxLifecycle
 * binding. On destroy it cancels HTTP requests registered against this activity and releases the
 * view bindings. The loading dialog is dismissed on both stop and destroy.
 */
package cn.weldetro.merchant.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.weldetro.common.modules.http.HttpRequestClient;
import cn.weldetro.common.ui.activity.BaseActivity;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.rxlife.ActivityLifecycleable;
import cn.weldetro.merchant.ui.dialog.LoadingDialog;
import cn.weldetro.merchant.widget.ActionBarLayout;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Description : 基类页面
 */
public abstract class SimpleActivity extends BaseActivity implements ActivityLifecycleable{

    private Unbinder unbinder;
    private LoadingDialog mLoadingDialog;

    /********************************************************
     *　　　　　　　　　　　  RxLift start　　　　　　　　　　
     ********************************************************/
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create(); //RxLift

    protected ActionBarLayout buildActionBarLayout(String title){
        ActionBarLayout actionBarLayout = new ActionBarLayout(this);
        actionBarLayout.setTitle(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return actionBarLayout;
    }

    @NonNull
    @Override
    public final Subject<ActivityEvent> provideLifecycleSubject() {
        return mLifecycleSubject;
    }

    /********************************************************
     *　　　　　　　　　　　　   RxLift end 　　　　　　　　　　　　
     ********************************************************/


    @Override
    protected void onStop() {
        dismissProgressDialog();
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        HttpRequestClient.getInstance().cancel(this);
        if(unbinder != null){
            unbinder.unbind();
        }
        dismissProgressDialog();
        super.onDestroy();
    }


    @Override
    public void finish() {
        // Hides the soft keyboard on every finish path, including the back buttons made by
        // buildActionBarLayout and subclasses.
        hideKeyBord();
        super.finish();
    }

    @Override
    protected void showToast(String msg){
        if(!isFinishing())
            ToastUtil.showToast(this,msg);
    }

    protected void showToast(int msg){
        if(!isFinishing())
            ToastUtil.showToast(this,msg);
    }

    public void showProgressDialog(){
        // The no-argument and text overloads default to cancelable true, so the back key or a tap
        // outside dismisses the dialog.
        showProgressDialog("");
    }

    public void showProgressDialog(CharSequence message){
        showProgressDialog(message,true);
    }

    protected void showProgressDialog(int message){
        showProgressDialog(getString(message));
    }

    public void showProgressDialog(CharSequence message, boolean cancelable) {
        // Does nothing while finishing or while a dialog is already up, so overlapping requests
        // share one dialog. For example, two loads starting together show one dialog, and the
        // first dismissProgressDialog call closes it for both.
        if(isFinishing() || (mLoadingDialog != null && mLoadingDialog.isShowing())){
            return;
        }
        mLoadingDialog = LoadingDialog.create(ATHIS, message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(cancelable);
        mLoadingDialog.show();
    }

    public void dismissProgressDialog() {
        if(mLoadingDialog != null && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
            // Clearing the reference lets the next showProgressDialog create a fresh dialog.
            mLoadingDialog = null;
        }
    }
}
