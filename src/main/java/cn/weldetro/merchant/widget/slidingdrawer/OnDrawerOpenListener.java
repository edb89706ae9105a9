package cn.weldetro.merchant.widget.slidingdrawer;

/**
 * Listener to be invoked when the drawer is opened.
 */
public interface OnDrawerOpenListener {
	/**
	 * No arguments are passed, so a shared listener cannot tell drawers apart.
	 */
	public void onDrawerOpened();
}
