/*
 * Callbacks through which a download reports total size, progress, success and failure.
 */
package cn.weldetro.common.modules.download;

public interface DownloadProgressListener {
    public void onDownloadSize(int size);
    public void onFileSize(int size);
    public void onDownloadSuccess();
    public void onDownloadFailed();
}
