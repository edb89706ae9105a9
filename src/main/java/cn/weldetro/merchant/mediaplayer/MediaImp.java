/*
 * Player contract that MediaManager caches per type and MediaSound implements: playing by URL or
 * raw resource id, transport control, a state listener and activity pause/resume hooks.
 */
package cn.weldetro.merchant.mediaplayer;

public interface MediaImp {
	

	public void play(String url);
	public void play(int resource);

	public void start();

	public void pause();

	public void stop();

	public void reset();

	public void release();

	public boolean isPlaying();
	
	public boolean isAttachedOnActivity();
	
	public void setIsAttachedOnActivity(boolean isAttachedOnActivity);
	
	public void setMediaListener(MediaCallBackImp listener);

	public void onActivityPause();

	public void onActivityResume();
}
