/*
 * Static logging facade. setup copies the app configuration into a LoggerConfiguration and creates
 * the log directory on external storage. Each v, d, i, w and e call joins its arguments, prints
 * them to logcat when printing is enabled, and, if file logging is on and the priority reaches the
 * threshold, queues the line for logToFile. logToFile appends to rrkd_log.log on an AsyncTask
 * under the Logger.class lock and rotates through three files once the tally passes 500000. Push
 * logs follow a separate synchronous path that writes one file per day and prunes the oldest file
 * in that directory. Before setup or init, every message falls back to Log.d.
 */
package cn.weldetro.common.modules.logger;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import cn.weldetro.common.app.RrkdBaseApplication;
import cn.weldetro.common.app.RrkdBaseConfiguration;
import cn.weldetro.common.app.RrkdContext;
import cn.weldetro.common.modules.BaseModule;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 日志打印工具类
 */
public class Logger extends BaseModule {
    public static final String TAG = "rrkd";
    private static final String LOG_NAME = "rrkd_log";
    private static final String LOG_PUSH_NAME = "rrkd_push_log";

    private static Logger mLogger;

    /**
     * Null until init or setup runs. log checks it, but logSingleFile reads it without a check, so
     * that method needs setup to have run first.
     */
    private static LoggerConfiguration mConfiguration;

    /**
     * SimpleDateFormat is not thread-safe, which is why log formats under a lock on this shared
     * instance.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS ", Locale.getDefault());

    /**
     * Log directory, ending in a separator. It stays null until setup, and while it is null
     * ensureFile opens no writer.
     */
    private static String mLogFilePath;
    /**
     * Writer for the index-1 file. Rotation and colseWriteLog close it and set it to null, and the
     * next write reopens it lazily; access is guarded by Logger.class.
     */
    private static BufferedWriter mOutputFile;
    /**
     * Starts from the file's length when the writer opens, then grows by each message's character
     * count; the trailing newline is not counted.
     */
    private static long fileSize = 0;
    private static long maxFileSize = 500000; // bytes per file
    private static int maxNumFiles = 3; // number of files to rotate through
    /**
     * Runtime switch for file output only; logcat printing ignores it.
     */
    private static boolean mWriteLog = true;

    /**
     * 获取 Logger对象
     *
     * @return
     */
    public static Logger getInstance() {
        if (mLogger == null) {
            mLogger = new Logger();
        }

        return mLogger;
    }

    /**
     * 初始化
     *
     * @return
     */
    public static LoggerConfiguration init() {
        // Each call replaces the shared configuration with a new object and returns it for the
        // caller to fill in.
        mConfiguration = new LoggerConfiguration();
        return mConfiguration;
    }

    /**
     * 释放模块 子类实现时，必须调用super.release()
     */
    @Override
    public void release() {
        super.release();
    }

    /**
     * 使用前必须系统调用 子类实现时，必须调用super.setup()
     *
     * @param mContext
     */
    @Override
    public void setup(Context mContext) {
        super.setup(mContext);

        RrkdBaseApplication application = RrkdContext.getContext();
        RrkdBaseConfiguration config = application.getRrkdConfiguration();

        // init must come first, because the path computed below reads mConfiguration.
        LoggerConfiguration loggerConfig = init();
        loggerConfig.setPrint(config.isEnableDebugModel());
        loggerConfig.setWriteLogFile(config.isEnableSaveLog());
        loggerConfig.setWriteLogLevel(config.getWriteLogLevel());
        loggerConfig.setLogFilePath("/"+config.getHomeDir()+"/");
        loggerConfig.setLogFileName(LOG_NAME);

        // The directory is the external storage root followed by the configured home directory.
        mLogFilePath = Environment.getExternalStorageDirectory() + File.separator
                + mConfiguration.getLogFilePath() + File.separator;
        createLogFile(mLogFilePath);
    }

    /**
     * Returns a label with trailing padding. Any value outside the six android.util.Log levels
     * gives BADPRI.
     */
    static String priorityString(int priority) {
        String ret = "";
        switch (priority) {
            case Log.VERBOSE:
                ret = "VERBOSE ";
                break;
            case Log.DEBUG:
                ret = "DEBUG ";
                break;
            case Log.INFO:
                ret = "INFO  ";
                break;
            case Log.WARN:
                ret = "WARN  ";
                break;
            case Log.ERROR:
                ret = "ERROR ";
                break;
            case Log.ASSERT:
                ret = "ASSERT ";
                break;
            default:
                ret = "BADPRI ";
                break;
        }
        return ret;
    }

    /**
     * 打印日志
     *
     * @param priority       日志级别
     * @param throwable
     * @param tag
     * @param message
     */
    protected static void log(int priority, Throwable throwable, String tag, String message) {
        // This branch writes no file and ignores the priority level.
        if (mConfiguration == null) {
            Log.d(tag, message);
            return;
        }

        if (!mConfiguration.isPrint() && !mConfiguration.isWriteLogFile()) {
            return;
        }

        if (mConfiguration.isPrint()) {
            print(priority, tag, message);
        }

        // Priorities are compared as the numeric Log constants, VERBOSE 2 through ASSERT 7. For
        // example, a threshold of WARN (5) keeps WARN, ERROR and ASSERT lines and drops DEBUG (3).
        if (!mWriteLog || !mConfiguration.isWriteLogFile()
                || priority < mConfiguration.getWriteLogLevel()) {
            return;
        }

        StringBuilder msgBuffer = new StringBuilder();
        String time;
        synchronized (dateFormat) {
            time = dateFormat.format(new Date());
        }
        if (message != null) {
            // The line starts with the numeric priority, not a label, so a DEBUG call becomes "3:
            // " followed by the time, the tag, the message and a newline.
            msgBuffer.append(priority)
                    .append(":")
                    .append(" ")
                    .append(time)
                    .append(" ")
                    .append(tag)
                    .append(" ")
                    .append(message)
                    .append("\n");
        }
        // A null message leaves the buffer empty, so nothing is written to the file.
        if (msgBuffer.length() > 0) {
            logToFile(msgBuffer.toString(), LOG_NAME);
        }

    }

    /**
     * 将日志打印到文件下
     *
     * @param msg
     * @param fileName
     */
    protected static void logToFile(final String msg, final String fileName) {
        // Each call starts its own task. File I/O therefore happens off the caller's thread, and
        // the lock below serializes it.
        @SuppressWarnings("rawtypes")
        AsyncTask asyncTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {

                // Check to see if we need to do some file rolling
                synchronized (Logger.class) {
                // Holds the same lock as colseWriteLog, so the writer cannot be closed in the
                // middle of a write or a rotation.
                try {
                    ensureFile(fileName);
                    mOutputFile.write(msg.toString());
                    mOutputFile.newLine();
                    mOutputFile.flush();
                    fileSize += msg.toString().length();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    // Errors are printed and the message is dropped without a retry.
                    e.printStackTrace();
                }
                }
                return null;
            }
        };
        asyncTask.execute();
    }

    /**
     * Make sure mOutputFile is up-to-date
     */
    static void ensureFile(String logFileName) throws IOException {
        // Checked before writing. Once the tally passes maxFileSize, the files rotate and the
        // writer below reopens a fresh index-1 file.
        if (fileSize > maxFileSize) {
            rotateFiles(logFileName);
        }
        // If setup never ran, the writer stays null and the write in logToFile throws a
        // NullPointerException, which its RuntimeException handler catches.
        if (mOutputFile == null && mLogFilePath != null) {
            String logFile = makeLogFilePath(1, logFileName);
            mOutputFile = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(logFile, true))); // append
            // Reseeding from the on-disk length lets the size check carry over existing content
            // when the writer reopens.
            fileSize = new File(logFile).length();
        }
    }

    /**
     * With maxNumFiles = 3, this deletes rrkd_log.3.log, renames rrkd_log.2.log to rrkd_log.3.log,
     * then renames rrkd_log.log to rrkd_log.2.log. makeLogFilePath creates any missing file first,
     * so every rename has a source.
     */
    static void rotateFiles(String logFileName) throws IOException {
        if (mOutputFile != null) {
            mOutputFile.close();
            mOutputFile = null;
        }
        (new File(makeLogFilePath(maxNumFiles, logFileName))).delete();
        for (int i = maxNumFiles - 1; i >= 1; i--) {
            (new File(makeLogFilePath(i, logFileName)))
                    .renameTo(new File(makeLogFilePath(i + 1, logFileName)));
        }
    }

    static String makeLogFilePath(int index, String logFileName) throws IOException {
        String suffix = "";
        // Index 1 has no suffix (rrkd_log.log), while index 2 gives rrkd_log.2.log. The file is
        // created as a side effect when it does not exist.
        if (index != 1) {
            suffix = "." + index;
        }
        String sfile = mLogFilePath + logFileName + suffix + ".log";
        File file = new File(sfile);
        if (!file.exists()) {
            file.createNewFile();
        }
        return mLogFilePath + logFileName + suffix + ".log";
    }

    /**
     * ASSERT and ERROR both go to Log.e, and any other value prints nothing.
     */
    private static void print(int priority, String tag, String message) {
        switch (priority) {
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.ASSERT:
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
        }
    }

    /**
     * Null arguments are skipped and the rest are joined with a leading comma, which replaceFirst
     * then strips. For example, ("a", null, 5) builds ",a,5" and returns "a,5", while no arguments
     * or only nulls give "".
     */
    private static String logFormat(Object... msg) {
        String strMsg = "";
        for (int i = 0; i < msg.length; i++) {
            if (msg[i] != null)
                strMsg = strMsg + "," + msg[i];
        }

        strMsg = strMsg.replaceFirst(",", "");
        return strMsg;
    }

    public static void v(String TAG, final Object... msg) {
        log(Log.VERBOSE, null, TAG, logFormat(msg));
    }

    public static void d(String TAG, final Object... msg) {
        log(Log.DEBUG, null, TAG, logFormat(msg));
    }

    public static void i(String TAG, final Object... msg) {
        log(Log.INFO, null, TAG, logFormat(msg));
    }

    public static void w(String TAG, final Object... msg) {
        log(Log.WARN, null, TAG, logFormat(msg));
    }

    public static void e(String TAG, final Object... msg) {
        // Logged at ASSERT (7), so e lines pass any file threshold and print through Log.e.
        log(Log.ASSERT, null, TAG, logFormat(msg));
    }

    /**
     * 关闭日志写入文件
     */
    public static void colseWriteLog() {
        // Clearing the flag first stops new log calls from queueing file writes before the writer
        // is closed.
        mWriteLog = false;
        synchronized (Logger.class) {
        try {
            if (mOutputFile != null) {
                mOutputFile.close();
                mOutputFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        }
    }

    /**
     * 打开日志写入文件
     */
    public static void openWriteLog() {
        // No file is opened here; ensureFile reopens the writer on the next queued write.
        mWriteLog = true;
    }


    /**
     * @param fileName 日志目录路径
     */
    private void createLogFile(String fileName) {
        // The argument is a directory path, and every missing parent directory is created too.
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void logSingleFile(String fileName, String message) {
        if (!mConfiguration.isWriteLogFile()) {
            return;
        }
        try {
            // Writes synchronously on the caller's thread, directly under the external storage
            // root, and takes no lock.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdCardDir = Environment.getExternalStorageDirectory();
                String sdCardPath = sdCardDir.getAbsolutePath() + File.separator;
                File path = new File(sdCardPath);
                // mkdirs returns false when the directory already exists, so exists() covers that
                // case.
                boolean created = path.mkdirs() || path.exists();
                if (created) {
                    String filePath = sdCardPath + File.separator + fileName;
                    File file = new File(filePath);
                    boolean canBenWrite = file.exists();
                    if (!canBenWrite) {
                        try {
                            canBenWrite = file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (canBenWrite) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            FileWriter writer = new FileWriter(file, true);
                            String date = sdf.format(new Date(System.currentTimeMillis()));
                            // Each entry is the message followed by " _", the yyyy-MM-dd HH:mm:ss
                            // time and a newline, appended to the existing content.
                            writer.append(message + " _" + date + " \n");
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void writePushLog(String message) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String logPath;
            // Falls back to the package name as the parent folder when setup has not provided a
            // configuration; either way, the logs go into a pushlogs subfolder.
            if (mConfiguration != null) {
                logPath = Environment.getExternalStorageDirectory() + File.separator + mConfiguration.getLogFilePath() + File.separator + "pushlogs" + File.separator;
            } else {
                RrkdBaseApplication application = RrkdContext.getContext();
                RrkdBaseConfiguration config = application.getRrkdConfiguration();
                logPath = Environment.getExternalStorageDirectory() + File.separator
                        + config.getPackageName() + File.separator + "pushlogs" + File.separator;
            }


            File file = new File(logPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            write3FileToSD(logPath, LOG_PUSH_NAME, message);
        }
    }

    public static void writeFileToSD(String logPath, String fileName, String msg) {
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = formatter.format(new Date());
            File pathFile = new File(logPath);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            File file = new File(logPath + fileName);
            if (!file.exists()) {
                Log.d("Logger", "Create the file:" + fileName);
                file.createNewFile();
            }
            // Seeking to the current length makes the write an append. The bytes use the platform
            // default charset.
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            raf.seek(file.length());

            StringBuffer sb = new StringBuffer();
            sb.append(time).append("\t:\t").append(msg).append("\n");
            raf.write(sb.toString().getBytes());
            raf.close();
        } catch (Exception e) {
            // Any failure, including a missing directory or no storage, is logged and swallowed,
            // so the message is lost.
            Log.e("Logger", "Error on writeFilToSD.");
        }
    }

    public static void write3FileToSD(String logPath, String fileName, String msg) {
        Calendar calendar = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd ").format(calendar.getTime());
        // The date in the name gives one file per calendar day, so repeated calls on the same day
        // append to the same file.
        String writeFileName = fileName + "_" + today + ".log";

        // Pruning runs before the write, so the directory is trimmed even when today's file
        // already exists.
        deleteEarliestFile(logPath);

        writeFileToSD(logPath, writeFileName.trim(), msg);
    }


    /**
     * 删除保存的最早的文件
     */
    public static void deleteEarliestFile(String logPath) {
        File earlistfile = null;
        File file = new File(logPath);
        File[] fs = null;
        if (file != null && file.exists()) {
            fs = file.listFiles();
        }
        if (fs != null && fs.length > 0) {
            // The comparator sorts by last-modified time, oldest first; it returns the sign of the
            // difference rather than the difference itself, which avoids long-to-int overflow.
            Arrays.sort(fs, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    long diff = lhs.lastModified() - rhs.lastModified();
                    if (diff > 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }

                public boolean equals(Object obj) {
                    return true;
                }

            });
        }
        // At most one file is removed per call, and only when there are more than two entries. For
        // example, with three day files, the oldest is deleted, leaving two before today's write,
        // so a daily writer keeps about three files. Every entry in the directory counts toward
        // this, not only log files.
        if (fs != null && fs.length > 2) {
            earlistfile = fs[0];
        }
        if (earlistfile != null) {
            earlistfile.delete();
        }
    }

}
