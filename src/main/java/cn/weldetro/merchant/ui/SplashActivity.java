/*
 * Shows the launch screen and decides when to enter the main screen. initData clears this app's
 * notifications, sets up the push SDK with its service and intent service, and records the start
 * time. initLoad registers a connectivity receiver. Every onResume, including one triggered by
 * that receiver when the network returns, fetches the system config and, when logged in, the user
 * setting and user profile. A logged-out user goes straight on, and the main screen starts no
 * sooner than one second after the recorded start time.
 */
package cn.weldetro.merchant.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.util.NetworkUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.controller.AppController;
import cn.weldetro.merchant.http.task.SettingConfigTask;
import cn.weldetro.merchant.http.task.UserC9Task;
import cn.weldetro.merchant.model.SettingConfig;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.retrofit.bean.resbean.ResSettingBean;
import cn.weldetro.merchant.rxlife.RxLifecycleUtils;
import cn.weldetro.merchant.service.GtPushIntentService;
import cn.weldetro.merchant.service.GtPushService;
import cn.weldetro.merchant.session.RrkdAccountManager;
import cn.weldetro.merchant.session.RrkdSettingConfigManager;
import cn.weldetro.merchant.ui.base.SimpleActivity;

import com.igexin.sdk.PushManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 启动页面
 */
public class SplashActivity extends SimpleActivity {

    /**
     * Set in initData; processNextPage measures how long the splash has been shown from this
     * value.
     */
    private long mInitTime;
    private RrkdSettingConfigManager mSettingConfigManager;
    private BroadcastReceiver mNetBroadcastReceiver;

    @Override
    protected View initActionBar() {
        return null;
    }

    @Override
    protected void initData() {


        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        nm.cancelAll();

        // 注册 push 服务
        PushManager.getInstance().initialize(this.getApplicationContext(), GtPushService.class);
        // 注册 push IntentService
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GtPushIntentService.class);
        mSettingConfigManager = RrkdApplication.getInstance().getRrkdSettingConfigManager();

        mInitTime = System.currentTimeMillis();
    }

    @Override
    protected void initView() {




        setContentView(R.layout.activity_splash);

    }

    @Override
    protected void initLoad() {

        registerNetBroadcastReceive();
    }

    /**
     * 注册网络变化广播, 网络可用时重新加载
     */
    private void registerNetBroadcastReceive() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        mNetBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    // The network state that is current at registration comes at once as a sticky
                    // broadcast; only a later change reloads.
                    if (!isInitialStickyBroadcast() && NetworkUtil.isAvailable(SplashActivity.this)) {
                        // Calls onResume directly to rerun the whole loading chain, so a start
                        // that failed while offline retries when the network comes back.
                        onResume();
                    }
                }

            }
        };
        // Registered in initLoad and paired with the unregisterReceiver call in onDestroy.
        this.registerReceiver(mNetBroadcastReceiver, mFilter);

    }


    //获取用户设置
    private void httpRequestotherConfig() {
        if (RrkdApplication.getInstance().isLogin()) {
            RxErrorHandler merrorHandler = RrkdApplication.getInstance().getmRxErrorHandler();
            RrkdApplication.getInstance().getApiservice().getUsersetting()
                    .compose(RxLifecycleUtils.applySchedulersWithoutLoading(this))
                    .subscribe(new ErrorHandleSubscriber<ResSettingBean>(merrorHandler) {
                        @Override
                        public void onNext(ResSettingBean resSettingBean) {
                            RrkdApplication.getInstance().getRrkdSettingConfigManager().setSettingBean(resSettingBean.getData());
                        }
                    });
        }
    }



    // 加载系统配置信息
    private void httpRequestSysConfig() {
        SettingConfigTask loadSettingConfig = new SettingConfigTask();
        loadSettingConfig.setCallback(new RrkdHttpResponseHandler<SettingConfig>() {
            @Override
            public void onSuccess(SettingConfig settingConfig) {
                // Saving through the manager persists the JSON and rebuilds its transport map. On
                // failure the error is only logged, and the stored or bundled config stays in use.
                mSettingConfigManager.setSettingConfig(settingConfig);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                Logger.e(TAG, "loadSettingConfig", error);
            }
        });

        loadSettingConfig.sendPost(TAG);
    }

    // 获取用户信息
    private void httpRequestUserInfo() {
        UserC9Task userC9Task = new UserC9Task();
        userC9Task.setCallback(new RrkdHttpResponseHandler<User>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(User user) {
                RrkdAccountManager accountManager = RrkdApplication.getInstance().getRrkdAccountManager();
                // Copies the user name and token from the stored user into the fetched one before
                // saving it, so those two values carry over to the replacement.
                user.setUserName(accountManager.getUser().getUserName());
                user.setToken(accountManager.getUser().getToken());
                accountManager.setUserUploadGtId(user);

                // The main screen is entered only on success. On failure a toast is shown, and the
                // splash stays until a later resume or network change retries.
                processNextPage();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showToast(error);
            }
        });

        userC9Task.sendPost(this);
    }

    // 启动页至少显示 1 秒后再进入下一页
    private void processNextPage() {
        final long finishTime = System.currentTimeMillis();
        // Example: finishing 400 ms after mInitTime posts processStep with a 600 ms delay, while
        // finishing at 1200 ms runs it at once. Exactly 1000 ms takes the delayed branch with a 0
        // ms delay.
        if (finishTime - mInitTime > 1000) {
            processStep();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    processStep();
                }
            }, 1000 - (finishTime - mInitTime));
        }
    }

    private void processStep() {
        AppController.startMainActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The system config is requested whether or not a user is logged in.
        httpRequestSysConfig();
        //获取用户设置
        httpRequestotherConfig();

        // When logged in, moving on waits for the profile request to succeed; when logged out, it
        // goes ahead without any request.
        if (RrkdApplication.getInstance().isLogin()) {
            httpRequestUserInfo();
        } else {
            processNextPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initLoad.
        unregisterReceiver(mNetBroadcastReceiver);
    }
}
