/*
 * Plays audio through one Android MediaPlayer from three sources: a cached local file for a URL, a
 * raw resource copied into external storage, or a file downloaded by an inner AsyncTask and played
 * in its onPostExecute. Each transition is reported to the current MediaCallBackImp listener as
 * one of the STATA_ codes, and setMediaListener resets the previous listener and stops a pending
 * download from playing. An inner proximity-sensor listener, registered on activity resume under
 * set conditions and removed on pause, switches between speaker and earpiece and restarts a
 * playing clip when the route changes. play() replays soundpath, so play(String) must set it
 * first.
 */
package cn.weldetro.merchant.mediaplayer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import cn.weldetro.common.app.Config;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.util.FileUtils;
import cn.weldetro.common.util.MD5Util;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**播放
 */
public class MediaSound implements MediaImp {
	private Context mContext;
	private MediaPlayer mediaPlayer;
	private String soundpath;
	private MediaCallBackImp mListener;
	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private static final int TYPE_IN_CALL = 1;// 耳朵听筒
	private static final int TYPE_SPEAK = 2;// 扬声器
	/**
	 * Route chosen by the last sensor reading; it starts as speaker, so the first near reading
	 * counts as a change.
	 */
	private int currentType = TYPE_SPEAK;
	private DownloadVoicTask downloadVoicTask;
	/** 判断该player是否依附于activity生命周期 false 代表不依赖 */
	private boolean isAttachedOnActivity = true;
	/**
	 * Same path as Config.dir; downloads are written here and the raw-resource copy is looked up
	 * here.
	 */
	private String dir = Environment.getExternalStorageDirectory().getAbsolutePath().toString()+File.separator+ Config.PACKAGE +File.separator+ Config.EXPRESS_VOICE_DIR;

	/**
	 * True after setMediaListener swaps listeners, false again once mediaPlay starts a clip.
	 */
	private boolean isNotifyChangeListener = false;
	private SoundSensorEventListener soundSensorEventListener = new SoundSensorEventListener();

	/**
	 * 是否启用距离感应器，动态切换语音播放方式免提和耳机听筒
	 */
	private boolean isOpenPhoneSpeakMode = false;

	public MediaSound(Context context) {
		super();
		mContext = context;
		init();
	}

	/**
	 * 初始化侦听器
	 */
	private void initSenser() {
		if (audioManager == null) {
			audioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (mSensorManager == null) {
			mSensorManager = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);
		}
		if (mSensor == null) {
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		}
	}

	private void init() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		initSenser();
	}

	/**
	 * 播放指定地址的语音.
	 *
	 * @param path
	 */
	public void play(String path) {
		if (!TextUtils.isEmpty(path)) {
			this.soundpath = path;
			play();
		}
	}

	/**
	 * 播放Raw.
	 *
	 * @param id
	 */
	public void play(int id) {
		// The copy is made only when the file is missing, so a later call with a different id
		// still plays the copy already on disk; if copying throws, file still names the missing
		// path, mediaPlay fails and the listener gets FINISH.
		File file = new File(dir,Config.FILE_NAME_BROADCAST);
		if(!file.exists()){
			try {
				InputStream is = mContext.getResources().openRawResource(id);
				file = FileUtils.newFileInStream(mContext, is, Config.FILE_NAME_BROADCAST);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			// MediaPlayer accepts setDataSource only in the idle state, which reset restores.
			reset();
			mediaPlay(file.getAbsolutePath());

	}

	public void play() {
		// A cached file plays at once; otherwise loadFileByNet downloads it and playback starts
		// when the task ends.
		reset();
		File file = Tools.getLocalVoiceFile(soundpath);
		if (file != null && file.exists()) {
			mediaPlay(file.getAbsolutePath());
		} else {
			// 读取缓存如果没有，异步加载网络取路径.
			loadFileByNet(soundpath);
		}
	}

	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			if (mListener != null) {
				mListener.onChangeState(MediaCallBackImp.STATA_PAUSE);
			}
		}
	}

	/**
	 * prepare runs synchronously; any failure is reported to the listener as FINISH.
	 */
	private void mediaPlay(String path) {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				// On completion the listener sees STOP from stop() and then FINISH.
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								MediaSound.this.stop();
								if (mListener != null) {
									mListener
											.onChangeState(MediaCallBackImp.STATA_FINISH);
								}
							}
						});
				mediaPlayer.start();
				if (mListener != null) {
					mListener.onChangeState(MediaCallBackImp.STATA_PALYING);
				}
				isNotifyChangeListener = false;
			}
		} catch (Exception e) {
			// Any failure in setDataSource, prepare or start ends as FINISH with the player not
			// started.
			e.printStackTrace();
			if (mListener != null) {
				mListener.onChangeState(MediaCallBackImp.STATA_FINISH);
			}
		}
	}

	private void loadFileByNet(String path) {

		if (path != null) {
			// A new download starts unless the last task has the same URL and is still pending and playable.
			// Repeating the last URL while that task is still loading starts nothing.
			if (downloadVoicTask != null) {
				// 校验加载的声音地址是否是当前需要播放的。
				if (!downloadVoicTask.checkLoadSoundPath(path)
						|| downloadVoicTask.getStatus() == AsyncTask.Status.FINISHED
						|| !downloadVoicTask.isCanPlay) {
					// If the directory can't be created, no task starts and the listener is told
					// nothing.
					if (Tools.createVoiceDir(dir)) {
						// The task keeps the listener that is current at creation, so a later
						// setMediaListener does not retarget it.
						downloadVoicTask = new DownloadVoicTask(mListener, path);
						downloadVoicTask.execute();
					}
				}
			} else {
				if (Tools.createVoiceDir(dir)) {
					downloadVoicTask = new DownloadVoicTask(mListener, path);
					downloadVoicTask.execute();
				}
			}
		}
	}

	@Override
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			if (mListener != null) {
				mListener.onChangeState(MediaCallBackImp.STATA_STOP);
			}
		}
	}

	public void reset() {
		if (mediaPlayer != null) {
			// Reports NORMAL; after release the player is null, so a fresh MediaPlayer is built
			// here without any callback.
			mediaPlayer.reset();
			if (mListener != null) {
				mListener.onChangeState(MediaCallBackImp.STATA_NORMAL);
			}
		} else {
			mediaPlayer = new MediaPlayer();
		}
	}

	@Override
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			// Nulling the player and listener lets the next reset rebuild the player; the listener
			// must then be set again.
			mediaPlayer = null;
			if (mListener != null) {
				mListener.onChangeState(MediaCallBackImp.STATA_NORMAL);
				mListener = null;
			}

		}
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	@Override
	public boolean isAttachedOnActivity() {
		return isAttachedOnActivity;
	}

	@Override
	public void setIsAttachedOnActivity(boolean isAttachedOnActivity) {
		this.isAttachedOnActivity = isAttachedOnActivity;
	}

	@Override
	public void setMediaListener(MediaCallBackImp listener) {
		// 通知上一个监听器恢复初始状态。
		if (mListener != null) {
			mListener.onChangeState(MediaCallBackImp.STATA_NORMAL);
		}
		mListener = listener;
		// 取消未完成的加载任务的播放。
		if (downloadVoicTask != null
				&& downloadVoicTask.getStatus() != AsyncTask.Status.FINISHED) {
			// setCanPlay also sends FINISH to the task's own listener, normally the old one, which
			// thus sees NORMAL then FINISH; the task still downloads but won't play.
			downloadVoicTask.setCanPlay(false);
		}
		isNotifyChangeListener = true;
	}

	@Override
	public void onActivityPause() {
		// stop reports STOP; an exception while unregistering the sensor listener is swallowed.
		stop();
		try {
			if (mSensorManager != null) {
				mSensorManager.unregisterListener(soundSensorEventListener);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onActivityResume() {
	    boolean isZxqmmp = RrkdApplication.getInstance().getRrkdSettingConfigManager().isZxqmmp();
		// Registers only when isOpenPhoneSpeakMode is true, a sensor manager exists and the
		// isZxqmmp setting, read on each resume, is false.
		if (isOpenPhoneSpeakMode && mSensorManager != null && !isZxqmmp) {
			mSensorManager.registerListener(soundSensorEventListener, mSensor,
					SensorManager.SENSOR_DELAY_NORMAL);// 注册距离感应器
		}
	}

	public boolean isNotifyChangeListener() {
		return isNotifyChangeListener;
	}

	/**
	 * 感应器监听
	 */
	class SoundSensorEventListener implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			int type = currentType;
			float distance = event.values[0];
			// Only a reading equal to the sensor's maximum range selects the speaker; e.g. with a
			// maximum of 5.0, a reading of 5.0 means speaker and 0.0 or 3.0 means earpiece.
			if (distance == mSensor.getMaximumRange()) {

				type = TYPE_SPEAK;
				setSpeakerphoneOn(true);
			} else {

				type = TYPE_IN_CALL;
				setSpeakerphoneOn(false);
			}
			Logger.i("rrkd", "===播放中扬声器变化重新播放录音===" + type);
			// Restarts only when the route changed while playing; play() resets the player and
			// replays soundpath from the cache or the network.
			if (changeType(type) && isPlaying()) {// 如果播放中切换 语音播放,不需要状态变更播放模式的，直接切换播放
				stop();
				play();
			}
		}

		private boolean changeType(int type) {
			// Returns true only on an actual change, so repeated readings on one side don't
			// restart playback.
			if (currentType != type) {
				currentType = type;
				Logger.i("rrkd", "播放中扬声器变化currentType=" + currentType);
				return true;
			}
			return false;

		}

		private void setSpeakerphoneOn(boolean on) {
			if (on) {
				// 使用扬声器播放
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
			} else {
				// 使用听筒播放
				audioManager.setSpeakerphoneOn(false);
				audioManager.setRouting(AudioManager.MODE_NORMAL,
						AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
				audioManager.setMode(AudioManager.MODE_IN_CALL);

			}
		}
	}

	/**
	 * 下载语音文件.
	 */
	class DownloadVoicTask extends AsyncTask<String, Integer, String> {

		private MediaCallBackImp listener;
		private String soundUrl;
		/**
		 * True until setCanPlay(false); when false, the downloaded result is never played.
		 */
		private boolean isCanPlay = true;

		public DownloadVoicTask(MediaCallBackImp listener, String soundUrl) {
			this.listener = listener;
			this.soundUrl = soundUrl;
		}

		/**
		 * 是否可以播放
		 * 
		 * @param isCanPlay
		 */
		public void setCanPlay(boolean isCanPlay) {
			this.isCanPlay = isCanPlay;
			// FINISH is sent whatever value is passed in.
			if (listener != null) {
				listener.onChangeState(MediaCallBackImp.STATA_FINISH);
			}
		}

		/**
		 * 校验加载的声音地址是否与当前任务的地址相同
		 * 
		 * @param soundUrl
		 * @return 相同返回 true，否则返回 false.
		 */
		public boolean checkLoadSoundPath(String soundUrl) {
			if (soundUrl != null) {
				return soundUrl.equals(this.soundUrl);
			} else {
				return false;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// LOADING is reported only while the task may still play.
			if (isCanPlay && listener != null) {
				listener.onChangeState(MediaCallBackImp.STATA_LOADING);
			}
		}

		@Override
		protected String doInBackground(String... params) {

			// Run in work thread.
			// 下载语音
			String fileName = MD5Util.MD5Encode(soundUrl) + Config.AMR;
			URL url = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				url = new URL(soundUrl);
				String fileWayStr = dir + File.separator
						+ fileName;
				File f = new File(fileWayStr);
				// Any old copy is deleted first so createNewFile can succeed; if it still returns
				// false, nothing is downloaded.
				if (f.exists()) {
					f.delete();
				}
				boolean isCrteated = f.createNewFile();
				fos = new FileOutputStream(f);
				if (url != null && isCrteated) {
					is = url.openStream();
					byte[] temp = new byte[1024];
					int i = 0;
					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					while ((i = is.read(temp)) > 0) {
						fos.write(temp, 0, i);
					}
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Deleted so that no half-written file remains under that name.
				new File(dir + File.separator + fileName).delete();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The URL is returned even after a failure; onPostExecute tells success from failure
			// by whether the local file exists.
			return soundUrl;
		}

		@Override
		protected void onPostExecute(String result) {
			if (isCanPlay) {
				if (result != null) {
					if (listener != null) {
						// PLAYING is sent before mediaPlay, which sends PLAYING again on success
						// or FINISH if it throws.
						listener.onChangeState(MediaCallBackImp.STATA_PALYING);
					}
					File file = Tools.getLocalVoiceFile(result);
					if (file != null && file.exists()) {
						mediaPlay(file.getAbsolutePath());
					} else {
						if (listener != null) {
							listener.onChangeState(MediaCallBackImp.STATA_FINISH);
						}
					}
				} else {
					if (listener != null) {
						listener.onChangeState(MediaCallBackImp.STATA_FINISH);
					}
				}
			} else {
				// A cancelled task sends FINISH again, after the one already sent by setCanPlay.
				if (listener != null) {
					listener.onChangeState(MediaCallBackImp.STATA_FINISH);
				}
			}
		}
	}
}
