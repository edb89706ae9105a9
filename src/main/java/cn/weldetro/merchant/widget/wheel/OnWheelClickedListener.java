package cn.weldetro.merchant.widget.wheel;

/**
 * 点击事件监听
 * 
 * @ClassName: OnWheelClickedListener.java
 * 
 */
public interface OnWheelClickedListener {
	
	/**
	 * 点击事件的索引值
	 * 
	 * @ClassName: OnWheelClickedListener.java
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the index of clicked item
	 */
	void onItemClicked(AbstractWheel wheel, int itemIndex);
}
