/*
 * Application subclass that builds the merchant session managers at startup and exposes them
 * process-wide through a static instance. Login and logout go through the account manager, and
 * logout also finishes every tracked activity and opens the login screen. The Retrofit API service
 * and the Rx error handler are each built lazily on first request and then reused. The current
 * send address and the manifest channel are also held here.
 */
package cn.weldetro.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.telephony.TelephonyManager;

import cn.weldetro.common.app.Config;
import cn.weldetro.common.app.RrkdBaseApplication;
import cn.weldetro.common.app.RrkdBaseConfiguration;
import cn.weldetro.common.modules.session.RrkdActivityManager;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.retrofit.ApiException;
import cn.weldetro.merchant.retrofit.Apiservice;
import cn.weldetro.merchant.retrofit.converter.interceptor.HttpLoggingInterceptor;
import cn.weldetro.merchant.retrofit.globalhandle.GlobalHttpHandlerImpl;
import cn.weldetro.merchant.session.RrkdAccountManager;
import cn.weldetro.merchant.session.RrkdLocationManager;
import cn.weldetro.merchant.session.RrkdMediaPlay;
import cn.weldetro.merchant.session.RrkdMessageHandleManager;
import cn.weldetro.merchant.session.RrkdSettingConfigManager;
import cn.weldetro.merchant.ui.user.UserLoginActivity;
import cn.weldetro.merchant.utils.Tools;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 商户端Application: 持有各会话管理器、当前发件地址、Retrofit接口与Rx错误处理
 */
public class RrkdApplication extends RrkdBaseApplication {

    /**
     * Null until the framework calls onCreate, so getInstance must not be used before the
     * application has been created.
     */
    private static RrkdApplication sInstance;

    private RrkdAccountManager mRrkdAccountManager;
    private RrkdSettingConfigManager mRrkdSettingConfigManager;
    private RrkdLocationManager mRrkdLocationManager;
    private RrkdMessageHandleManager mRrkdMessageHandleManager;
    private RrkdMediaPlay mRrkdMediaPlay;
    /**
     * Kept only in memory: it is null until setSendAddress is called and is lost when the process
     * ends.
     */
    private Address mSendAddress;
    private String mChannel;
    private Apiservice mApiservice;
    private RxErrorHandler mRxErrorHandler;

    public static RrkdApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so any code started by the base class that calls
        // getInstance already sees this object.
        sInstance = this;
        super.onCreate();
        mRrkdAccountManager = new RrkdAccountManager(this);
        mRrkdSettingConfigManager = new RrkdSettingConfigManager(this);
        // The location manager is a shared instance and is started right away, so location
        // tracking begins at launch.
        mRrkdLocationManager = RrkdLocationManager.getInstance(this);
        mRrkdLocationManager.start();
        // 其Handler绑定到创建线程,这里是主线程
        mRrkdMessageHandleManager = new RrkdMessageHandleManager(this);
        mRrkdMediaPlay = new RrkdMediaPlay(this);
    }

    @Override
    public RrkdBaseConfiguration buildConfiguration() {
        return new RrkdBaseConfiguration.Builder(this)
                .setPackageName(Config.PACKAGE)
                .setHomeDir(Config.HOME_DIR)
                .build();
    }

    public RrkdAccountManager getRrkdAccountManager() {
        return mRrkdAccountManager;
    }

    public RrkdSettingConfigManager getRrkdSettingConfigManager() {
        return mRrkdSettingConfigManager;
    }

    public RrkdLocationManager getRrkdLocationManager() {
        return mRrkdLocationManager;
    }

    public RrkdMessageHandleManager getRrkdMessageHandleManager() {
        return mRrkdMessageHandleManager;
    }

    public RrkdMediaPlay getRrkdMediaPlay() {
        return mRrkdMediaPlay;
    }

    public RrkdActivityManager getRrkdActivityManager() {
        // mRrkdActivityManager comes from the base application, and both logout and exitApp rely
        // on it to finish open activities.
        return mRrkdActivityManager;
    }

    public boolean isLogin() {
        return mRrkdAccountManager.isLogged();
    }

    /**
     * 保存登录用户(含userName与token),再上传个推clientid并通知账号变化
     */
    public void loginSuccess(User user) {
        mRrkdAccountManager.saveUser(user);
        mRrkdAccountManager.setUser(user);
        mRrkdAccountManager.setUserUploadGtId(user);
    }

    /**
     * 清除账号,关闭所有页面并回到登录页
     */
    public void logout() {
        mRrkdAccountManager.logout();
        mRrkdActivityManager.finishAllActivity();
        Intent intent = new Intent(this, UserLoginActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void exitApp() {
        mRrkdActivityManager.finishAllActivity();
        // Activities are finished first so they get their normal teardown. Nothing after
        // killProcess runs.
        Process.killProcess(Process.myPid());
    }

    /**
     * 是否在通话中(响铃或通话)
     */
    public boolean getTelephonyState() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    public Address getSendAddress() {
        return mSendAddress;
    }

    public void setSendAddress(Address sendAddress) {
        mSendAddress = sendAddress;
    }

    /**
     * 渠道号: AndroidManifest中application的meta-data UMENG_CHANNEL
     */
    public String getChannel() {
        // The value is cached after the first non-null lookup. If the lookup returns null, it is
        // retried on every call.
        if (mChannel == null) {
            mChannel = Tools.getMainfestApplicationValue(this, "UMENG_CHANNEL");
        }
        return mChannel;
    }

    /**
     * Rx请求的统一错误处理: 提示服务器返回的msg,其他错误提示网络连接失败
     */
    public synchronized RxErrorHandler getmRxErrorHandler() {
        if (mRxErrorHandler == null) {
            // Built once under this method's lock with the application context, so all subscribers
            // share the same handler and toast through it.
            mRxErrorHandler = RxErrorHandler.builder().with(this).responseErrorListener(new ResponseErrorListener() {
                @Override
                public void handleResponseError(Context context, Throwable t) {
                    ToastUtil.showToast(context, t instanceof ApiException
                            ? ((ApiException) t).getMsg() : "连接失败，请检查网络连接！");
                }
            }).build();
        }
        return mRxErrorHandler;
    }

    /**
     * The synchronized keyword makes concurrent first callers share one OkHttp client and one
     * service, rather than each building its own.
     */
    public synchronized Apiservice getApiservice() {
        if (mApiservice == null) {
            // Every Retrofit request passes through the logging interceptor with
            // GlobalHttpHandlerImpl, the same handler RrkdBaseTask calls to build its request
            // headers.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpLoggingInterceptor(new GlobalHttpHandlerImpl(this)))
                    .build();
            // Relative paths in Apiservice resolve against RrkdConfig.HOST. The RxJava2 adapter
            // lets methods return Rx types, and fastjson converts the bodies.
            mApiservice = new Retrofit.Builder()
                    .baseUrl(RrkdConfig.HOST)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .build()
                    .create(Apiservice.class);
        }
        return mApiservice;
    }
}
