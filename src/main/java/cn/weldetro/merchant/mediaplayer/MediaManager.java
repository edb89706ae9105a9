/*
 * Singleton module whose setup stores the Context that each new player is built with, so setup or
 * init must run before any player is requested. A static map keeps at most one MediaSound per
 * type: the voice player follows the activity lifecycle and the broadcast player does not. Callers
 * obtain a player, which is reset if it is playing and then given a new listener; lifecycle and
 * release calls fan out over the cached players.
 */
package cn.weldetro.merchant.mediaplayer;

import android.content.Context;

import cn.weldetro.common.modules.BaseModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放管理
 */
public class MediaManager extends BaseModule {

	private static MediaManager sInstance;

	private MediaManager() {
	}

	/**
	 * 播放管理模块,由ModuleManager注册并setup
	 */
	public static synchronized MediaManager getInstance() {
		if (sInstance == null) {
			sInstance = new MediaManager();
		}
		return sInstance;
	}

	@Override
	public void setup(Context context) {
		super.setup(context);
		init(context);
	}

	/**
	 * Set by init; MediaSound's constructor calls getSystemService on it, so a null here makes
	 * player creation fail.
	 */
	private static Context mContext;
	public static Map<Integer, MediaImp> map = new HashMap<Integer, MediaImp>();// 播放器播放器管理集合
	/**
	 * 播放语音对象
	 */
	public static final int MEDIA_TYPE_VOICE = 1;
	/**
	 * 播放用户自己的提示音频对象
	 */
	public static final int MEDIA_TYPE_BROADCAST = 2;

	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * 
	 *            根据指定类型创建播放播放器
	 * @return
	 */
	private static synchronized MediaImp createMediaPlayer(
			int which) {
		// Any type other than the two constants creates nothing and returns null;
		// obtainMediaPlayer needs one of the two types.
		switch (which) {
		case MediaManager.MEDIA_TYPE_VOICE:
			if (!map.containsKey(which)) {
				MediaImp mediaImp = new MediaSound(mContext);
				mediaImp.setIsAttachedOnActivity(true);
				map.put(which, mediaImp);
			}
			break;
		case MediaManager.MEDIA_TYPE_BROADCAST:
			if (!map.containsKey(which)) {
				MediaImp mediaImp = new MediaSound(mContext);
				mediaImp.setIsAttachedOnActivity(false);
				map.put(which, mediaImp);
			}
			break;
		default:
			break;
		}
		return map.get(which);
	}

	

	/**
	 * 
	 * 获取一个指定播放类型的播放器
	 * 
	 * @param which
	 *            指定类型
	 * @param listener
	 *            播放状态回调
	 * @return
	 */
	public static synchronized MediaImp obtainMediaPlayer(int which,
			MediaCallBackImp listener) {
		MediaImp mediaPlayer = createMediaPlayer(which);
		// A playing player is reset, which sends NORMAL to its old listener, before the new
		// listener is set.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.reset();
		}
		mediaPlayer.setMediaListener(listener);
		return mediaPlayer;
	}
	
	/**
	 * 
	 *            获取一个指定类型的播放器
	 * @param which
	 * @return
	 */
	public static MediaImp obtainMediaPlayer(int which) {
		return obtainMediaPlayer(which, null);
	}

	

	/**
	 * 获取播放器
	 * 
	 * @param which
	 * @return
	 */
	public static MediaImp getMediaPlayer(int which) {
		return createMediaPlayer(which);
	}

	/**
	 * Activity pause 播放器操作
	 */
	public static void onActivityPause() {
		for (Integer key : map.keySet()) {
			// Only lifecycle-attached players, i.e. the voice type, are paused or resumed.
			if (map.get(key).isAttachedOnActivity()) {
				map.get(key).onActivityPause();
			}
		}
	}

	/**
	 * Activity resume播放器操作
	 */

	public static void onActivityResume() {
		for (Integer key : map.keySet()) {
			if (map.get(key).isAttachedOnActivity()) {
				map.get(key).onActivityResume();
			}
		}
	}

	/**
	 * 释放所有播放器资源
	 */
	public static void releaseAll() {
		// Entries stay in the map; a released MediaSound builds a new MediaPlayer on its next
		// reset.
		for (Integer key : map.keySet()) {
			map.get(key).release();
		}
	}

	/**
	 * 释放指定播放类型播放器资源
	 * 
	 * @param playerType
	 *            指定类型播放
	 */
	public static void release(int playerType) {
		if (map.containsKey(playerType)) {
			map.get(playerType).release();
		}
	}
}
