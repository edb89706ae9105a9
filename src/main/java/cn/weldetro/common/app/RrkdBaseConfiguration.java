/*
 * Holds framework settings: package name, home directory, broadcast-file directory, debug and
 * log-saving switches and log level. Values are assembled in the nested Builder, whose setters
 * each return the Builder for chaining. build copies the Builder's current fields into a new
 * configuration, which exposes them only through getters, so they are fixed after construction.
 */
package cn.weldetro.common.app;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 获取框架所需要的配置项
 */
public final class RrkdBaseConfiguration {

    /**
     * Last path segment of the broadcast directory that Builder.setHomeDir derives.
     */
    public static final String EXPRESS_VOICE_DIR = "expresses";
    public static final String FILE_NAME_BROADCAST = "broadcast_rang";
    public static final String AMR = ".amr";

    private final String packageName;
    // 程序在SDCARD的主目录
    private final String homeDir;
    // 播报文件存储目录
    private final String dir;
    private final boolean enableDebugModel;
    private final boolean enableSaveLog;
    /**
     * The initial 3 is always overwritten by the constructor with the Builder's value.
     */
    private int writeLogLevel = 3;

    private RrkdBaseConfiguration(final Builder builder) {
        enableDebugModel = builder.enableDebugModel;
        enableSaveLog = builder.enableSaveLog;
        packageName = builder.packageName;
        homeDir = builder.homeDir;
        dir = builder.dir;
        writeLogLevel = builder.writeLogLevel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getHomeDir() {
        return homeDir;
    }

    public String getDir() {
        return dir;
    }

    public boolean isEnableDebugModel() {
        return enableDebugModel;
    }

    public boolean isEnableSaveLog() {
        return enableSaveLog;
    }

    public int getWriteLogLevel() {
        return writeLogLevel;
    }

    /**
     * 程序配置参数构造器
     */
    public static class Builder {

        private int writeLogLevel = 3;
        private boolean enableDebugModel = false;
        private boolean enableSaveLog = false;
        private String packageName = "";
        private String homeDir = "";
        /**
         * Has no default; stays null unless setHomeDir is called, so getDir returns null for a
         * configuration built without a home directory.
         */
        private String dir;

        public Builder(Context context) {

        }

        public Builder enableDebugModel(boolean enableDebugModel) {
            this.enableDebugModel = enableDebugModel;
            return this;
        }

        public Builder enableSaveLog(boolean eanbleSaveLog) {
            this.enableSaveLog = eanbleSaveLog;
            return this;
        }

        public Builder writeLogLevel(int level) {
            this.writeLogLevel = level;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * Sets homeDir and derives dir from it in one call. For example, with external storage at
         * /storage/emulated/0 and homeDir "app", dir becomes /storage/emulated/0/app/expresses.
         */
        public Builder setHomeDir(String homeDir) {
            this.homeDir = homeDir;
            this.dir = Environment.getExternalStorageDirectory().getAbsolutePath().toString()
                    + File.separator
                    + homeDir + File.separator + EXPRESS_VOICE_DIR;
            return this;
        }

        /**
         * Reads the Builder's fields at call time, so setters called afterwards do not affect
         * configurations already built.
         */
        public RrkdBaseConfiguration build() {
            initEmptyFieldsWithDefaultValues();
            return new RrkdBaseConfiguration(this);
        }

        private void initEmptyFieldsWithDefaultValues() {

        }

    }
}
