/*
 * Plays short alert sounds and a vibration pattern for message and order events, using one shared
 * SoundPool. The constructor loads five raw sounds once and stores each returned sound id in a
 * SoundInfo; -1 is kept when loading fails. Each play method first checks the call state and the
 * user's sound or vibrate switch. It then calls stop() so the stream last recorded in mStreamId
 * ends before a new one starts. Two of the methods start playback on the main thread through an
 * RxJava chain.
 */
package cn.weldetro.merchant.session;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.utils.CacheMapUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class RrkdMediaPlay {
	private static final String TAG ="RrkdMediaPlay";
	
	private Context mContext;
	private SoundPool mSoundPool;
	private int mStreamId;
	
	private SoundInfo mNewOrderSound;
	private SoundInfo mNewAssignedOrderSound;
	private SoundInfo mDidiSound;
	private SoundInfo completeOrderSound;
	private SoundInfo receivingOrderSound;
	
	public RrkdMediaPlay(Context context) {
		 mContext = context;
         // The pool allows one stream at a time on the system audio stream. A 0 for the quality
         // argument means the default.
         mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
         
         mDidiSound = new SoundInfo();
         mDidiSound.setSoundId(loadSoundFile(mContext, R.raw.alert_3deng_l)); //滴滴提示音
         
         mNewOrderSound = new SoundInfo();
         mNewOrderSound.setSoundId(loadSoundFile(mContext, R.raw.new_order_alert)); //新订单
         
         mNewAssignedOrderSound = new SoundInfo();
         mNewAssignedOrderSound.setSoundId(loadSoundFile(mContext, R.raw.dipatch_order)); //新指派订单
         
         receivingOrderSound = new SoundInfo();
         receivingOrderSound.setSoundId(loadSoundFile(mContext, R.raw.receiving_order));
         
         completeOrderSound = new SoundInfo();
         completeOrderSound.setSoundId(loadSoundFile(mContext, R.raw.sign_order));
	}
	
	/**
	 * Returns the SoundPool id for the resource, or -1 if the pool is null or load throws a
	 * RuntimeException. Every play method checks for a value of 0 or more, so a failed load
	 * silences only that alert. A null context falls back to the application context.
	 */
	private int loadSoundFile(Context context,int resId){
		int ret =-1;
		try{
			if(mSoundPool !=null){
				if(context==null) context =RrkdApplication.getInstance().getApplicationContext();
				ret =mSoundPool.load(context, resId, 1);
			}
		}
		catch(RuntimeException e){
		}
		return ret;
	}
	
	//读取配置是否播放
	private boolean isPlay(String key){
		boolean isOpen = false;
		if("isNotifySound".equalsIgnoreCase(key)){
			isOpen =(Boolean)CacheMapUtils.get("SOUND_STATE_KEY",true);
		}
		else if("isNotifyVibrate".equalsIgnoreCase(key)){
			isOpen =(Boolean)CacheMapUtils.get("VIBRATE_STATE_KEY",true);
		}

		return isOpen;
	}
	
	/*
	 * 震动
	 */
	public void playVibrate() {
		 boolean isPlay = isPlay("isNotifyVibrate");
		 boolean isbusy = RrkdApplication.getInstance().getTelephonyState();
		 //判断是否设置提醒和通话状态
		 if (!isbusy && isPlay) {
			 Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			 // Timings are in milliseconds: wait 10, vibrate 100, pause 20, vibrate 200. The
			 // repeat index -1 plays the pattern once.
			 long pattern[]={10,100,20,200};  
			 vibrator.vibrate(pattern, -1);
		 }
	}
	 
	
	/**
	 * 滴滴滴滴
	 */
	public void playDidiSound() {
		boolean isbusy = RrkdApplication.getInstance().getTelephonyState();
		boolean isPlay = isPlay("isNotifySound");
		//判断是否设置提醒和通话状态
		if (!isbusy && isPlay && mDidiSound != null && mDidiSound.getSoundId() >= 0) {
			// Ends the stream recorded in mStreamId before starting the next, so alerts do not
			// overlap.
			stop();
         	// Both channels play at full volume, with priority 0, loop 0 (play once) and rate 1.0.
         	// The returned stream id is kept so the next stop() can end it; SoundPool returns 0 if
         	// playback fails.
         	mStreamId = mSoundPool.play(mDidiSound.getSoundId(), 1.0f, 1.0f, 0, 0,1.0f);           
         	Logger.d(TAG, "play:"+mStreamId);
		}
	}
	
	/**
	 * 新订单
	 */
	public void playNewOrderSound() {
		boolean isbusy = RrkdApplication.getInstance().getTelephonyState();
		boolean isPlay = isPlay("isNotifySound");
		//判断是否设置提醒和通话状态
		if (!isbusy && isPlay && mNewOrderSound != null && mNewOrderSound.getSoundId() >= 0) {
			stop();
         	mStreamId = mSoundPool.play(mNewOrderSound.getSoundId(), 1.0f, 1.0f, 0, 0,1.0f);           
         	Logger.d(TAG, "play:"+mStreamId);
		}
	}
	
	/**
	 * 新指派订单
	 */
	public void playNewAssignedOrderSound() {
		boolean isbusy = RrkdApplication.getInstance().getTelephonyState();
		boolean isPlay = isPlay("isNotifySound");
		//判断是否设置提醒和通话状态
		if (!isbusy && isPlay && mNewAssignedOrderSound != null && mNewAssignedOrderSound.getSoundId() >= 0) {
			stop();
         	mStreamId = mSoundPool.play(mNewAssignedOrderSound.getSoundId(), 1.0f, 1.0f, 0, 0,1.0f);           
         	Logger.d(TAG, "play:"+mStreamId);
		}
	}
	
	/**
	 * 接单成功
	 */
	public void playReceivingOrderSound() {
		boolean isbusy = RrkdApplication.getInstance().getTelephonyState();
		boolean isPlay = isPlay("isNotifySound");
		//判断是否设置提醒和通话状态
		if (!isbusy && isPlay && receivingOrderSound != null && receivingOrderSound.getSoundId() >= 0) {
			stop();
			// The sound loaded in the constructor is reused, and playback is triggered on the main
			// thread.
			Observable.just(R.raw.receiving_order)
					.subscribeOn(Schedulers.io())
					.map(new Function<Integer, Integer>(){

						@Override
						public Integer apply(Integer integer) throws Exception {
							return receivingOrderSound.getSoundId();
						}
					}).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ErrorHandleSubscriber<Integer>(
							RrkdApplication.getInstance().getmRxErrorHandler()) {
						@Override
						public void onNext(Integer nSoundId) {
							mSoundPool.play(receivingOrderSound.getSoundId(), 1.0f, 1.0f, 0, 0,1.0f);
						}
					});
			Logger.d(TAG, "play:"+mStreamId);
        }
	}

	/**
	 * 送达完成
	 */
	public void playOrderCompleteSound() {
		boolean isbusy = RrkdApplication.getInstance().getTelephonyState();
		boolean isPlay = isPlay("isNotifySound");
		//判断是否设置提醒和通话状态
		if (!isbusy && isPlay && completeOrderSound != null && completeOrderSound.getSoundId() >= 0) {
			stop();
			// Same chain as playReceivingOrderSound, here for the completion sound. Playback
			// happens on the main thread, after this method has returned.
			Observable.just(R.raw.sign_order)
					.subscribeOn(Schedulers.io())
					.map(new Function<Integer, Integer>(){

						@Override
						public Integer apply(Integer integer) throws Exception {
							return completeOrderSound.getSoundId();
						}
					}).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ErrorHandleSubscriber<Integer>(
							RrkdApplication.getInstance().getmRxErrorHandler()) {
						@Override
						public void onNext(Integer nSoundId) {
							mSoundPool.play(completeOrderSound.getSoundId(), 1.0f, 1.0f, 0, 0,1.0f);
						}
					});
		}
	}

	
	/**
	 * SoundPool stream IDs are positive and play returns 0 on failure. mStreamId also starts at 0,
	 * so nothing is stopped until a play has succeeded.
	 */
	public void stop(){
		if(mStreamId >0 && mSoundPool != null){
			mSoundPool.stop(mStreamId);
		}
	}
	
	/**
	 * Inner class holding one loaded sound. soundId stays -1 until the constructor stores the load
	 * result.
	 */
	public class SoundInfo {
		private int soundId;
		private int resId;

		public SoundInfo() {
			soundId = -1;
			resId = -1;
		}

		public void setSoundId(int soundId) {
			this.soundId = soundId;
		}

		public int getSoundId() {
			return this.soundId;
		}
	}
	
	/************
	  * 获得系统音量
	 * @return
	 */
	private float getVolume() {
         AudioManager mAudioManager = 
         (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
         int maxVolume = mAudioManager
         .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
         int current = mAudioManager
        .getStreamVolume(AudioManager.STREAM_MUSIC);
         return (float) current/(float) maxVolume;
    }
}
