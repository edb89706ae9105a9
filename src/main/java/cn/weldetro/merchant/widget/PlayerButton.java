/*
 * A TextView that plays a voice clip, keeps a play-state code and shows it as a left-hand icon,
 * with two playback paths. On its own path, play and playSingleFile find a local copy or start
 * DownloadVoicTask to fetch one into DIR. togglePlay then moves a private MediaPlayer between
 * playing and paused, and setCurrentStat posts refreshIcon so the icon follows. On the other path,
 * setCurrentStateData binds a PlayStateModle whose clicks drive the shared voice player from
 * MediaManager, and notifyState redraws from the model's state. Unless the isZxqmmp setting is on,
 * a proximity sensor switches between speaker and earpiece and restarts a playing clip; onResume
 * and onPause register and release that listener.
 */
package cn.weldetro.merchant.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.modules.mediaplayer.PlayStateModle;
import cn.weldetro.common.util.MD5Util;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.mediaplayer.MediaCallBack;
import cn.weldetro.merchant.mediaplayer.MediaCallBackImp;
import cn.weldetro.merchant.mediaplayer.MediaManager;
import cn.weldetro.merchant.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PlayerButton extends TextView implements SensorEventListener {

	/**
	 * Cache directory on external storage; it is assigned only in setVoicUrl, and the download
	 * branches of both play methods and DownloadVoicTask build file paths from it.
	 */
	private String DIR;
	private AudioManager audioManager;
	/**
	 * Ringer mode and audio mode captured in initSenser; they are restored on pause, detach,
	 * completion and when the speaker is switched back on.
	 */
	private int currentRingerMode;
	private int currentMode;

	private String url;
	private String time;
	/**
	 * State code read by refreshIcon: 0 stopped, 1 loading, 2 playing, 3 paused; notifyState also
	 * maps 5 for finished.
	 */
	private int currentStat = 0;
	private DownloadVoicTask downloadVoicTask;
	private PlayStateModle mPlayStateModle;

	private SensorManager mSensorManager;
	private Sensor mSensor;
	private Context mContext;
	
	private MediaPlayer mediaPlayer;

	public static final String TAG = "PlayerButton";

	public PlayerButton(Context context) {
		this(context, null);

		init(context);
	}

	/**
	 * The isZxqmmp setting is read first because initSenser, onResume, onPause and
	 * onDetachedFromWindow all depend on it; when it is true, mSensorManager stays unset and every
	 * sensor call is skipped.
	 */
	private void init(Context context) {
		this.mContext = context;
		
		isZxqmmp=RrkdApplication.getInstance().getRrkdSettingConfigManager().isZxqmmp();
		if(!isZxqmmp){
			initSenser();
		}

		refreshIcon();
	}

	public PlayerButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	/**
	 * Registers for proximity events only when init set the sensor up; the matching unregister is
	 * in onPause and onDetachedFromWindow.
	 */
	public void onResume() {
		  if(!isZxqmmp){
		    mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		  }
	}
	public boolean isFocused() {
		Logger.i("rrkd", "PlayerButton  isFoucused="+super.isFocused());
		return super.isFocused();
	}

	/**
	 * Releases the private player, puts back the saved ringer and audio modes and stops listening
	 * to the sensor; currentStat and the icon are left as they were.
	 */
	public void onPause() {

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if(audioManager!=null){
		audioManager.setRingerMode(currentRingerMode);
		audioManager.setMode(currentMode);
		}
		if(!isZxqmmp){
		mSensorManager.unregisterListener(this);}
	}

	public PlayerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Snapshots the ringer and audio modes before any earpiece switch changes them, so later
	 * restores return the device to these values.
	 */
	private void initSenser() {

		audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		currentRingerMode = audioManager.getRingerMode();
		currentMode = audioManager.getMode();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Syncs the icon with the bound PlayStateModle, or shows the stopped icon when none is
		// bound.
		notifyState();
	}

	@Override
	protected void onDetachedFromWindow() {

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if(audioManager!=null){
		audioManager.setRingerMode(currentRingerMode);
		audioManager.setMode(currentMode);
		}
		if(!isZxqmmp){
		mSensorManager.unregisterListener(this);
		}
		
		// Also stops the shared MediaManager voice player used by playTest, not just the private
		// one.
		if(MediaManager.getMediaPlayer(MediaManager.MEDIA_TYPE_VOICE)!=null){
			MediaManager.getMediaPlayer(MediaManager.MEDIA_TYPE_VOICE).stop();
		}
		super.onDetachedFromWindow();
	}

	/**播放类型与位置**/
	private int PLAY_SINGLEFILE=1;
	private int PLAY=2;
	/**
	 * Records which entry point ran last (1 playSingleFile, 2 play, 0 none) so onSensorChanged can
	 * restart the clip the same way.
	 */
	private int PLAY_TYPE=0;
	/**
	 * PLAY_INDEX and LAST_INDEX hold the positions passed to the three-argument play.
	 */
	private int PLAY_INDEX=-1;
	private int LAST_INDEX=-1;

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A distance at or beyond the sensor's maximum range means nothing is near, so the speaker
		// is used; anything closer routes sound to the earpiece. The clip is then released and
		// replayed from the start through the entry point in PLAY_TYPE, using the stored url;
		// readings while nothing plays change nothing.
		float distance = event.values[0];
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			
			String typemsg = "";
			if (distance >= mSensor.getMaximumRange()) {
				Log.d(TAG,"===打开扬声器===");
				typemsg="打开扬声器";
				setSpeakerphoneOn(true);
			} else {
				Log.d(TAG,"===关闭扬声器===");
				typemsg="关闭扬声器";
				setSpeakerphoneOn(false);
			}
			
			Log.d(TAG,"===播放中扬声器变化重新播放录音==="+typemsg);
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			reset();
			System.out.println("");
			switch (PLAY_TYPE) {
			case 1:
				this.playSingleFile(null);
				break;
			case 2:
				// Replays through play(String), which also sets PLAY_INDEX back to -1.
				this.play(null);
				break;

			default:
				break;
			}
		} else {
			Log.d(TAG,"===不做任何操作===");
			System.out.println("");
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	private boolean isZxqmmp;
	/**
	 * Speaker on restores the saved modes; speaker off puts audio in call mode with a silent
	 * ringer and points the volume keys at the voice-call stream. The cast in that branch requires
	 * the view's context to be an Activity.
	 */
	private void setSpeakerphoneOn(boolean on) {
		audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		if (on) {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setRingerMode(currentRingerMode);
			audioManager.setMode(currentMode);
		} else {
			audioManager.setSpeakerphoneOn(false);// 关闭扬声器
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			((Activity) mContext).setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);// 把声音设定成耳机模式
		}
	}

	/**
	 * Stores the clip address and shows its duration followed by a double-quote mark as the
	 * seconds sign; an empty time keeps the old label. It must run before a play call that
	 * downloads, since that call writes into DIR.
	 */
	public void setVoicUrl(String URL, String time) {
		DIR = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + File.separator + "cn.weldetro.merchant" + File.separator + "expresses";
		this.url = URL;
		if (!TextUtils.isEmpty(time)) {
			this.time = time;
			this.setText(this.time + "\"");
		}
		refreshIcon();
	}

	public int getCurrentStat() {
		return this.currentStat;
	}

	/**
	 * Paused and stopped use the same drawable, so only loading and playing look different; codes
	 * outside 0 to 3 leave the icon as it is.
	 */
	public void refreshIcon() {

		int stat = getCurrentStat();
		switch (stat) {
		case 0: {// 停止
			Drawable drawable = getResources().getDrawable(R.drawable.nearby_new_pause);
			this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
			break;
		case 1: {// 加载中
			Drawable drawable = getResources().getDrawable(R.drawable.n12);
			this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

		}
			break;
		case 2: {// 播放中
			Drawable drawable = getResources().getDrawable(R.drawable.nearby_new_p1);
			this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
			break;
		case 3: {// 暂停
			Drawable drawable = getResources().getDrawable(R.drawable.nearby_new_pause);
			this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
			break;

		default:
			break;
		}
	}

	public void setSingleFileTime(String time) {
		this.setText(time + "\"");
		refreshIcon();
	}

	/**
	 * Plays a file path directly, with no cache lookup or download; a null path falls back to the
	 * stored url, and a non-null one replaces it. If both are null, new File throws
	 * NullPointerException, which the RuntimeException catch absorbs.
	 */
	public void playSingleFile(String path) {
		PLAY_TYPE=PLAY_SINGLEFILE;
		if (path == null) {
			path = this.url;
		}else{
			this.url=path;
		}

		File file=new File(path);
		try{
			if (file != null && file.exists()) {
					try {
						togglePlay(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
			} else { 
				Logger.i( TAG , " path IS NULL" );
			}
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		
		
	}

	/**
	 * 播放
	 * 
	 * @param URL
	 * @param position 第几个
	 * @param lastPosition 上一个
	 */
	public void play(String URL,int position,int lastPosition) {
		PLAY_TYPE=PLAY;
		PLAY_INDEX=position;
		LAST_INDEX=lastPosition;
		// Forces the state to 0 without redrawing, so the currentStat == 0 guard below lets a
		// download start even if a clip was playing or paused.
		currentStat=0;
		String path = URL;
		if (path == null) {
			path = this.url;
		}

		// If the local copy exists but fails to prepare, it is deleted and downloaded again, saved
		// in DIR under the MD5 of the address plus ".amr".
		File file = Tools.getLocalVoiceFile(path);
		if (file != null && file.exists()) {
			try {
				togglePlay(file);
			} catch (IOException e) {
				file.delete();
				if (Tools.createVoiceDir(DIR) && currentStat == 0) {
					downloadVoicTask = new DownloadVoicTask();
					if (downloadVoicTask.getStatus() != AsyncTask.Status.RUNNING) {
						downloadVoicTask.execute(path, MD5Util.MD5Encode(path) + ".amr");
					}
				}
			}

		} else {
			// Without usable external storage nothing happens and the state is unchanged.
			if (Tools.checkSD(getContext())) {
				if (Tools.createVoiceDir(DIR) && currentStat == 0) {
					downloadVoicTask = new DownloadVoicTask();
					if (downloadVoicTask.getStatus() != AsyncTask.Status.RUNNING) {
						downloadVoicTask.execute(path, MD5Util.MD5Encode(path) + ".amr");
					}
				}
			}
		}
	}

	/**
	 * When the model reports playing, the shared player is stopped; otherwise it plays the model's
	 * path, and each state change the callback reports is posted to the UI thread as notifyState.
	 * Nothing happens without a model or a path.
	 */
	private void playTest(){
		if (mPlayStateModle != null && !TextUtils.isEmpty(mPlayStateModle.getPath())) {
			Logger.d("zeng", "play:"+mPlayStateModle.getPlayState());
			if (mPlayStateModle.getPlayState()==MediaCallBackImp.STATA_PALYING) {
				MediaManager.obtainMediaPlayer(MediaManager.MEDIA_TYPE_VOICE).stop();
			}else{
				MediaManager.obtainMediaPlayer(MediaManager.MEDIA_TYPE_VOICE, new MediaCallBack(mPlayStateModle) {
					protected void onChangeStateCallBack(int stateCode) {
						post(new Runnable() {
							public void run() {
								notifyState();
							}
						});
					}
				}).play(mPlayStateModle.getPath());
			}
		}
	}
	/**
	 * Binds the model, copies its state and time label, and replaces the click listener with
	 * playTest; null is ignored, so the previous binding stays.
	 */
	public void setCurrentStateData(PlayStateModle modle) {
		if (modle != null) {
			mPlayStateModle = modle;
			currentStat = mPlayStateModle.getPlayState();
			setText(mPlayStateModle.getPlayTime() + "\"");
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playTest();

				}
			});
			notifyState();
		}
	}

	/**
	 * Takes the state from the model rather than from the private player, so it overwrites
	 * whatever togglePlay set; codes other than 0, 1, 2 and 5 leave the icon unchanged.
	 */
	public void notifyState() {
		if (mPlayStateModle != null) {
			currentStat = mPlayStateModle.getPlayState();
		} else {
			currentStat=0;
		}
		switch (currentStat) {
		case 0: {// 停止
			Drawable drawable = getResources().getDrawable(R.drawable.nearby_new_pause);
			this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
			break;
		case 1: {// 加载中
			Drawable drawable = getResources().getDrawable(R.drawable.n12);
			this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

		}
			break;
		case 2: {// 播放中
			Drawable drawable = getResources().getDrawable(R.drawable.nearby_new_p1);
			this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
			break;
		case 5: {// 播放完毕
			Drawable drawable = getResources().getDrawable(R.drawable.nearby_new_pause);
			this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
			break;
		

		default:
			break;
		}
	}
	
	

	/**
	 * 
	 * @param URL
	 *            为空时使用已设置的地址
	 */
	public void play(String URL) {

		// Unlike the three-argument play, this does not clear currentStat, so a cache miss starts
		// a download only when the state is already 0.
		PLAY_INDEX=-1;
		PLAY_TYPE=PLAY;
		String path = URL;
		if (path == null) {
			path = this.url;
		}
		File file = Tools.getLocalVoiceFile(path);
		if (file != null && file.exists()) {
			try {
				togglePlay(file);

			} catch (IOException e) {
				file.delete();
				if (Tools.createVoiceDir(DIR) && currentStat == 0) {
					downloadVoicTask = new DownloadVoicTask();
					if (downloadVoicTask.getStatus() != AsyncTask.Status.RUNNING) {
						downloadVoicTask.execute(path, MD5Util.MD5Encode(path) + ".amr");
					}
				}
			}

		} else {
			if (Tools.checkSD(getContext())) {
				if (Tools.createVoiceDir(DIR) && currentStat == 0) {
					downloadVoicTask = new DownloadVoicTask();
					if (downloadVoicTask.getStatus() != AsyncTask.Status.RUNNING) {
						downloadVoicTask.execute(path, MD5Util.MD5Encode(path) + ".amr");
					}
				}
			}
		}
	}

	// 正在播放则暂停，否则开始或继续播放
	private void togglePlay(File file) throws IOException {

		// A playing player is paused and marked 3. Otherwise state 2 is set and a player is
		// created and prepared only if none exists, so a paused one resumes from its position.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			Log.d(TAG,"===播放暂停===");
			setCurrentStat(3);
			mediaPlayer.pause();
			
		} else {
			Log.d(TAG,"===准备播放===");
			setCurrentStat(2);

			if (mediaPlayer == null) {
				Log.d(TAG,"===开始播放===");
				mediaPlayer = new MediaPlayer();

				// A failed setDataSource or prepare releases the player and is reported to the
				// caller as an IOException.
				try {

					mediaPlayer.setDataSource(file.getAbsolutePath());
					mediaPlayer.prepare();
				} catch (Exception e) {
					Log.e("player", "player  prepare() err");
					mediaPlayer.release();
					mediaPlayer = null;
					reset();
					throw new IOException("player prepare() err");
				}

			}

			// The listener is attached on every start, including resumes.
			mediaPlayer.setOnCompletionListener(onCompletionListener);
			mediaPlayer.start();

		} 
	}

	/**
	 * Releases the finished player, resets to state 0 and restores the saved ringer and audio
	 * modes, undoing any earpiece switch.
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {

			if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			}

			reset();
			
			if(audioManager!=null){
			audioManager.setRingerMode(currentRingerMode);
			audioManager.setMode(currentMode);
			}
		}

	};

	
	/**
	 * Releases the player only; currentStat, the icon and the audio modes stay as they were.
	 */
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void reset() {
		setCurrentStat(0);
	}

	/**
	 * Stores the code at once but posts the redraw, so DownloadVoicTask can call this from its
	 * background thread and the icon still updates on the UI thread.
	 */
	public void setCurrentStat(final int currentStat) {
		this.currentStat = currentStat;
		post(new Runnable() {
			
			@Override
			public void run() {
				refreshIcon();
				
			}
		});
	}

	/**
	 * Takes the address and target file name, copies the remote stream into DIR in 1024-byte
	 * chunks on a background thread, then plays the file on the UI thread.
	 */
	class DownloadVoicTask extends AsyncTask<String, Integer, Integer> {
		private String voiceUrl;

		@Override
		protected Integer doInBackground(String... params) {
			setCurrentStat(1);
			URL url;
			String urlStr = params[0];
			voiceUrl = urlStr;
			String fileName = params[1];
			InputStream inputStream = null;
			FileOutputStream fos = null;
			try {
				url = new URL(urlStr);

				String path = DIR + File.separator + fileName;

				Logger.i( TAG , "path "+path );

				File f = new File(path);
				// Any older copy is removed first, so the file holds only this download.
				if (f.exists()) {
					f.delete();
				}

				boolean created = f.createNewFile();
				fos = new FileOutputStream(f);

				if (url != null && created) {
					// 打开输入流到缓冲区
					inputStream = url.openStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = inputStream.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
					fos.flush();
					fos.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				new File(DIR + File.separator + fileName).delete();
				return 0;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Returns 100 once the copy has run; a failed copy deletes the file and returns 0
			// from the catch, so onPostExecute resets instead.
			return 100;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			setCurrentStat(1);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// On success the state goes to 2 and togglePlay starts the downloaded file; any other
			// result, or no local file for the address, resets the state to 0.
			if (result == 100) {
				setCurrentStat(2);
				// Looks the file up from the URL passed to execute.
				File file = Tools.getLocalVoiceFile(voiceUrl);
				if (file != null) {
					try {
						togglePlay(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					reset();
				}
			} else {
				reset();
			}
		}
	}



}
