/*
 * Fetches one inclusive byte range of a URL with an HTTP Range request and writes it at the same
 * offset of a shared, pre-sized file. Bytes written are counted in a volatile field that the
 * manager polls. The thread marks itself finished only after the stream ends normally. Any
 * exception is printed inside run, so a failed thread simply dies with isFinished still false.
 */
package cn.weldetro.common.modules.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件分段下载线程
 */
class FileSegmentDownloadThread extends StopableThread {
    private static final String TAG = "FileSegmentDownloadThread";
    private URL url;
    private File filePath; 
    private int startPos;
    private int endPos;
    private int segmentIndex;
    /**
     * Volatile because the manager's polling thread reads it while this thread writes it.
     */
    private volatile int currentDownloadLength;
    private volatile boolean isFinished;
    
    /** 
     * @param url       下载地址
     * @param filePath  保存的文件路径
     * @param startPos  下载起始位置
     * @param endPos    下载结束位置
     * @param segmentIndex 下载线程编号
     */
    FileSegmentDownloadThread(URL url, File filePath, int startPos, int endPos, int segmentIndex) {
        this.url = url;
        this.filePath = filePath;
        this.startPos = startPos;
        this.endPos = endPos;
        this.segmentIndex = segmentIndex;
        currentDownloadLength = 0;
        isFinished = false;
    }
    
    @Override
    public void run() {
        try {
            // Exceptions from download are caught and printed, so failure is signalled only
            // through isFinished staying false.
            try {
                download();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            throw t;
        }
    }

    void download() throws IOException, StopableThread.StopException {
        InputStream inStream = null;
        RandomAccessFile outFile = null;
        HttpURLConnection connection = null;
        try {
            // 打开随机写文件
            outFile = new RandomAccessFile(filePath, "rwd");
            // Writes then advance sequentially from startPos.
            outFile.seek(startPos);
            // 打开链接
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5 * 1000);
            // 请求超时设置
            connection.setReadTimeout(30 * 1000);
            connection.setRequestProperty("User-Agent", "yongche android driver app");
            // The range is inclusive: startPos 3 and endPos 5 give "bytes=3-5", which asks for
            // three bytes.
            connection.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            // Segment 0 starts at offset 0, so a server that ignores Range and answers 200 still
            // writes correct bytes there. Later segments would write wrong data at their offset,
            // so they require 206 Partial Content.
            if (startPos > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
                throw new IOException("Range request not honored, segment index:" + this.segmentIndex);
            inStream = connection.getInputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inStream.read(buffer, 0, buffer.length)) > 0) {
                // The flag is checked after each read, so a stop takes effect within one buffer;
                // requestStop also interrupts a blocked thread.
                if (stopFlag)
                    throw new StopableThread.StopException("This thread is stopped, segment index:" + this.segmentIndex);
                outFile.write(buffer, 0, length);
                // Only this thread updates the count, so the read-then-set of the volatile field
                // does not lose updates.
                this.setDownloadLength(this.getDownloadLength() + length);
            }
            // Reached only when read reports end of stream, not when a stop or error occurs.
            isFinished = true;
        } catch (IOException e) {
            throw e;
        } catch (StopableThread.StopException e){
            throw e;
        } finally {
            if (inStream != null)
                inStream.close();
            if (connection != null)
                connection.disconnect();
            if (outFile != null)
                outFile.close();
        }
    }
    
    /**
     * 下载线程获取已下载的长度
     * @return
     */
    public int getDownloadLength() {
        return currentDownloadLength;
    }
    
    /**
     * 设置线程已下载的长度
     * @param currentDownloadLength
     */
    protected void setDownloadLength(int currentDownloadLength) {
        this.currentDownloadLength = currentDownloadLength;
    }
    
    /**
     * 是否下载完成
     * @return
     */
    public boolean isFinished() {
        return isFinished;
    }
}
