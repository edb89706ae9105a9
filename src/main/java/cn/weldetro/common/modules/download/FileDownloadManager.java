/*
 * Downloads one URL into a local file with several threads, each fetching a byte range. download
 * blocks the caller: it reads the content length, pre-sizes the target file and splits it into
 * segmentNum ranges. It starts one daemon FileSegmentDownloadThread per range, then polls every
 * second until all of them end, reporting progress to an optional listener. A thread that ends
 * without finishing stops the others and fails the whole download with FileDownloadException.
 */
package cn.weldetro.common.modules.download;

import android.content.Context;
import android.os.Environment;

import cn.weldetro.common.modules.BaseModule;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloadManager extends BaseModule {
	private static final String TAG = "FileDownloadManager";

	private URL url;
	private int fileSize;
	private FileSegmentDownloadThread[] segmentDownloaders;
	private File downloadPath;
	private int segmentNum = 1;
	/**
	 * Chooses the branch in modifyFilePermission: internal storage when external storage is not
	 * mounted, the save path's directory otherwise.
	 */
	private boolean isInstallSdCard = false;
	private DownloadProgressListener listener;

	/**
	 * Set in the constructor and used by modifyFilePermission; separate from the context
	 * BaseModule.setup stores.
	 */
	private Context mContext;

	/**
	 * 下载初始化
	 * 
	 * @param segmentNum
	 *            线程数量
	 * @param savePath
	 *            文件保存完整路径
	 */
	public FileDownloadManager(Context context, int segmentNum, String url,
			String savePath) throws MalformedURLException {
		this.segmentNum = segmentNum;
		// The array length is fixed here, so segmentNum must not change afterwards.
		this.segmentDownloaders = new FileSegmentDownloadThread[segmentNum];

		mContext = context;
		this.url = new URL(url);
		this.downloadPath = new File(savePath);
		listener = null;

		isInstallSdCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 下载前的资源释放
	 */
	private void initBeforeDownload() {
		// Stops threads still alive from an earlier call and clears every slot, so the array can
		// be reused by the next download.
		for (int i = 0; i < segmentNum; i++) {
			if (segmentDownloaders[i] != null && segmentDownloaders[i].isAlive())
				segmentDownloaders[i].requestStop();
			segmentDownloaders[i] = null;
		}
	}

	/**
	 * 获取下载文件的字节数
	 * 
	 * @return
	 */
	private int getDownloadFileLength() {
		// Stays -1 on a non-200 response or an I/O error; getContentLength also gives -1 when the
		// length is unknown, and download then throws.
		int fileLength = -1;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) this.url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			if (conn.getResponseCode() == 200)
				fileLength = conn.getContentLength();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return fileLength;
	}

	/**
	 * 执行下载
	 * 
	 * @throws FileDownloadException
	 */
	public void download() throws FileDownloadException {
		this.initBeforeDownload();

		this.fileSize = this.getDownloadFileLength();

		if (fileSize == -1)
			throw new FileDownloadException("Can't get download file info from "
					+ url.toString());
		if (listener != null) {
			listener.onFileSize(fileSize);
		}

		try {
			// 建立一个大小与文件一样的文件
			this.modifyFilePermission();
			// Setting the full length up front lets each segment thread seek to its own offset and
			// write independently.
			RandomAccessFile file = new RandomAccessFile(downloadPath, "rwd");
			file.setLength(this.fileSize);
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new FileDownloadException("Can't create save file "
					+ downloadPath);
		}

		// segmentNum must be positive, since zero makes this division throw. Example: fileSize 10
		// and 3 segments give block 3 and ranges 0-2, 3-5 and 6-9, the last range taking the
		// remainder. If fileSize is below segmentNum, block is 0 and the download is refused.
		int block = this.fileSize / this.segmentNum;
		if (block == 0)
			throw new FileDownloadException("this file is too small:"
					+ fileSize + " from " + url.toString());

		int startPosition = 0;
		int endPosition = 0;
		for (int i = 0; i < this.segmentNum; i++) {
			if (i == 0) {// 第一条线程
				startPosition = 0;
				endPosition = block - 1;
			} else if (i == this.segmentNum - 1) {// 最后一条线程
				startPosition = i * block;
				endPosition = this.fileSize - 1;
			} else {
				startPosition = i * block;
				endPosition = (i + 1) * block - 1;
			}
			this.segmentDownloaders[i] = new FileSegmentDownloadThread(url,
					downloadPath, startPosition, endPosition, i);
			// Daemon threads do not keep the process alive if the caller's thread ends.
			this.segmentDownloaders[i].setDaemon(true);
			this.segmentDownloaders[i].start();
		}

		boolean allFinished = false;
		while (!allFinished) {
			allFinished = true;

			try {
				// Interrupts are ignored; polling just continues.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
			}

			for (int i = 0; i < this.segmentNum; i++) {
				// A thread that has ended without isFinished set means its segment failed, even if
				// other threads are still running.
				if (this.segmentDownloaders[i].isAlive()) {
					allFinished = false;
				} else if (!this.segmentDownloaders[i].isFinished()) {
					// Stops the remaining segment threads before reporting failure.
					initBeforeDownload();
					if (listener != null) {
						listener.onDownloadFailed();
					}
					throw new FileDownloadException(
							"The Segment downloader-" + i + " is failed!");
				}
			}
			if (listener != null) {
				// Progress is reported once per poll, so roughly every second.
				listener.onDownloadSize(this.getDownloadedSize());
			}
		}

		if (listener != null) {
			listener.onDownloadSuccess();
		}
	}

	/**
	 * 修改要保存的文件权限
	 */
	private void modifyFilePermission() throws FileDownloadException {
		if (!this.isInstallSdCard) {
			try {
				// 以私有模式在内部存储创建文件
				mContext.openFileOutput(this.downloadPath.getName(), 0).close();
			} catch (Exception e) {
				e.printStackTrace();
				throw new FileDownloadException("modify the file "
						+ downloadPath.toString() + " failed.");
			}
		} else {
			// 在SD卡下创建文件需要判断文件路径
			String dir = downloadPath.getParent();
			File dirFile = new File(dir);
			if (!dirFile.exists())
				dirFile.mkdirs();
			if (!downloadPath.exists()) {
				try {
					this.downloadPath.createNewFile();
				} catch (IOException e) {
					throw new FileDownloadException("create the file "
							+ downloadPath.toString() + " failed.");
				}
			}
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setListener(DownloadProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取已下载的文件数据长度，用以在UI前端进行统计
	 * 
	 * @return
	 */
	public int getDownloadedSize() {
		// Valid only after download has started the threads, since the slots are null before that
		// and cleared after a failure.
		int downloadLength = 0;
		for (int i = 0; i < this.segmentNum; i++) {
			downloadLength += this.segmentDownloaders[i].getDownloadLength();
		}
		return downloadLength;
	}
}
