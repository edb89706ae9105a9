/*
 * Abstract listener that writes each state into an optional PlayStateModle before passing it on to
 * the subclass's onChangeStateCallBack.
 */
package cn.weldetro.merchant.mediaplayer;

import cn.weldetro.common.modules.mediaplayer.PlayStateModle;

/**
 * 播放状态接口回调
 */
public abstract class MediaCallBack implements MediaCallBackImp{
	private PlayStateModle mModle;
	
	public MediaCallBack() {
		super();
	}

	public MediaCallBack(PlayStateModle modle) {
	    setPlayStateModle(modle);
	}
	/**
	 * 设置播放状态Modle
	 * @param modle
	 */
	public void setPlayStateModle(PlayStateModle modle){
	    // Null is ignored, so it never clears a model that was set earlier.
	    if(modle!=null){
	        this.mModle = modle;
	    }
	}
	@Override
	public void onChangeState(int state) {
	    if(mModle!=null){
	        mModle.setPlayState(state);
	    }
		// Called even when no model is set.
		onChangeStateCallBack(state);
	}
	/**
	 * 状态变化
	 * @param state
	 */
	protected abstract void onChangeStateCallBack(int state);
}
