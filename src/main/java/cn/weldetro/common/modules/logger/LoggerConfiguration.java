/*
 * Mutable settings for the logger: console printing and log-file writing both default to off, the
 * file-writing level defaults to 3, and the file path and name stay null until set. No value is
 * checked when it is set.
 */
package cn.weldetro.common.modules.logger;

/**
 * 日志配置
 */
public class LoggerConfiguration {

    private boolean print = false;
    private boolean writeLogFile = false;
    private int writeLogLevel = 3;
    private String logFilePath;
    private String logFileName;

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public boolean isWriteLogFile() {
        return writeLogFile;
    }

    public void setWriteLogFile(boolean writeLogFile) {
        this.writeLogFile = writeLogFile;
    }

    public int getWriteLogLevel() {
        return writeLogLevel;
    }

    public void setWriteLogLevel(int writeLogLevel) {
        this.writeLogLevel = writeLogLevel;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    /**
     * The file name has a setter only; this class offers no getter for it.
     */
    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }
}
