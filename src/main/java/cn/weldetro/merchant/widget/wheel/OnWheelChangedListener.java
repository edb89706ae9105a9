package cn.weldetro.merchant.widget.wheel;

/**
 * 滚动的时候改变数值的监听器
 * 
 * @ClassName: OnWheelChangedListener
 * 
 */
public interface OnWheelChangedListener {
	/**
	 * 改变数值的监听器
	 * 
	 * @ClassName: OnWheelChangedListener.java
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
