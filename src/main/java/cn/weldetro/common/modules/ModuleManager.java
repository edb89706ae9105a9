/*
 * Keeps a static table of modules keyed by class, fills it with four singleton modules and calls
 * setup on each with the given Context; unRegisterAllModules calls release on each. asInstance
 * lazily creates one shared manager, but the table is static and shared by every instance.
 * getModule finds only a module stored under that exact class key.
 */
package cn.weldetro.common.modules;

import android.content.Context;

import cn.weldetro.common.modules.imageload.ImageFetcher;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.merchant.mediaplayer.MediaManager;
import cn.weldetro.common.modules.sharepreference.SharePreferenceProperties;

import java.util.Hashtable;

/**
 * 功能模块管理器,负责管理所有模块的初始化,模块的安装环境
 */
public class ModuleManager {

    private static ModuleManager sInstance = null;

    /**
     * Hashtable synchronises each put and get; its iteration order is not insertion order.
     */
    private static Hashtable<Class, IModule> sModules = new Hashtable<Class, IModule>();

    private ModuleManager() {
    }

    public static ModuleManager asInstance() {
        if (sInstance == null) {
            sInstance = new ModuleManager();
        }
        return sInstance;
    }

    /**
     * 释放已经注册的所有模块
     */
    public void unRegisterAllModules() {
        // Modules stay in the table after release, so getModule still returns them.
        for (IModule module : sModules.values()) {
            module.release();
        }
    }

    /**
     * 注册所有模块
     *
     * @param context
     * @param observer
     */
    public void registerAllModules(Context context, ModuleRegisterObserver observer) {
        // All modules are added before any is set up, so no setup call runs while the table is
        // still being filled.
        addModule(MediaManager.class, MediaManager.getInstance());
        addModule(ImageFetcher.class, ImageFetcher.getInstance());
        addModule(Logger.class, Logger.getInstance());
        addModule(SharePreferenceProperties.class, SharePreferenceProperties.getInstance());
        // Setup order follows the Hashtable's iteration order, not the order of the addModule
        // calls above.
        startSetUp(context);
    }

    /**
     * 开始初始化所有模块
     *
     * @param context
     */
    private void startSetUp(Context context) {
        for (IModule module : sModules.values()) {
            module.setup(context);
        }
    }

    /**
     * 增加功能模块
     *
     * @param clazz
     * @param module
     */
    public static void addModule(Class<? extends BaseModule> clazz, BaseModule module) {
        // A null module is skipped, so getModule returns null for its class instead of failing
        // here.
        if (module != null) {
            // Adding a second module under the same class replaces the first.
            sModules.put(clazz, module);
        }
    }

    /**
     * 获取指定的功能模块
     *
     * @param moduleCls
     * @return
     */
    public IModule getModule(Class<? extends IModule> moduleCls) {
        return sModules.get(moduleCls);
    }

    public interface ModuleRegisterObserver {
        void onPrepare(Context context, IModule module);
    }

}
