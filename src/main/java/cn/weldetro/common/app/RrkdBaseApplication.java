/*
 * Application base that initialises RrkdContext, obtains the framework configuration and then
 * registers and sets up the built-in modules through ModuleManager, all inside onCreate.
 * Subclasses supply the configuration by implementing buildConfiguration, and a default one is
 * built when they return null. The resulting configuration and the shared RrkdActivityManager are
 * kept in fields for subclasses, and getRrkdConfiguration exposes the configuration.
 */
package cn.weldetro.common.app;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.weldetro.common.modules.IModule;
import cn.weldetro.common.modules.ModuleManager;
import cn.weldetro.common.modules.session.RrkdActivityManager;

/**
 * Rrkd 应用的基类
 * 配置框架所需要的配置
 */
public abstract class RrkdBaseApplication extends MultiDexApplication {

    protected RrkdBaseConfiguration mRrkdConfiguration;

    protected RrkdActivityManager mRrkdActivityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // RrkdContext is initialised first, so it is already set when configuration is built and
        // modules are set up.
        RrkdContext.init(this);
        // Configuration is obtained before modules are registered, so mRrkdConfiguration is
        // non-null by the time module setup runs.
        onObtainConfiguration();
        // 注册所有模块
        ModuleManager.asInstance().registerAllModules(this, new ModuleManager.ModuleRegisterObserver() {
            @Override
            public void onPrepare(Context context, IModule module) {
                onPrepareModule(context, module);
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * 获取框架配置
     */
    private void onObtainConfiguration() {
        mRrkdConfiguration = buildConfiguration();
        // 未定义配置时,提供默认配置
        if (mRrkdConfiguration == null) {
            // The default has debug mode and log saving off, log level 3, empty package name and
            // home directory, and a null broadcast directory.
            mRrkdConfiguration = new RrkdBaseConfiguration.Builder(this).build();
        }
        mRrkdActivityManager = RrkdActivityManager.getInstance();
    }

    /**
     * 使用子类覆盖此方法
     *
     * @return
     */
    public abstract RrkdBaseConfiguration buildConfiguration();

    private void onPrepareModule(Context context, IModule module) {

    }

    public RrkdBaseConfiguration getRrkdConfiguration() {
        return mRrkdConfiguration;
    }
}
