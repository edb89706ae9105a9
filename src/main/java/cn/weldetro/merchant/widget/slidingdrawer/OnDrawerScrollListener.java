package cn.weldetro.merchant.widget.slidingdrawer;

/**
 * Listener to be invoked when the drawer starts and ends scrolling.
 */
public interface OnDrawerScrollListener {
	/**
	 * Implementers must provide both callbacks, even when only one is needed.
	 */
	public void onScrollStarted();
	public void onScrollEnded();
}
