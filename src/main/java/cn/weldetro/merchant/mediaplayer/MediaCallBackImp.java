/*
 * Playback state codes 0 to 5 and the one callback through which players such as MediaSound report
 * them.
 */
package cn.weldetro.merchant.mediaplayer;

/**
 * 播放状态接口回调
 */
public interface MediaCallBackImp {
	public static final int STATA_NORMAL = 0;
	public static final int STATA_LOADING = 1;
	public static final int STATA_PALYING = 2;
	public static final int STATA_PAUSE = 3;
	public static final int STATA_STOP = 4;
	public static final int STATA_FINISH = 5;

	/**
	 * 状态变化
	 * @param state
	 */
	public void onChangeState(int state);
}
