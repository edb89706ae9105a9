package cn.weldetro.merchant.widget.wheel;

/**
 * 滚动事件监听器
 * 
 * @ClassName: OnWheelScrollListener.java
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始的回调
	 * 
	 * @ClassName: OnWheelScrollListener.java
	 * @param wheel
	 *            the changed wheel view
	 */
	void onScrollingStarted(AbstractWheel wheel);

	/**
	 * 滚动终止的回调
	 * 
	 * @ClassName: OnWheelScrollListener.java
	 * @param wheel
	 *            the changed wheel view
	 */
	void onScrollingFinished(AbstractWheel wheel);
}
