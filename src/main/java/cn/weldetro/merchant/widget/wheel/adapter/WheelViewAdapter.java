package cn.weldetro.merchant.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮控件的adapter
 * 
 * @ClassName: WheelViewAdapter
 * 
 */
public interface WheelViewAdapter {

	/**
	 * 元素条目的数目
	 * 
	 * @ClassName: WheelViewAdapter.java
	 * @return the count of available wheel items
	 */
	int getItemsCount();

	/**
	 * 返回给定索引元素的条目object
	 * 
	 * @ClassName: WheelViewAdapter.java
	 * @param index
	 *            the item index
	 * @param convertView
	 * @param parent
	 * @return wheel item object
	 * @throws IndexOutOfBoundsException
	 *             if index is not valid
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * This is the counterpart of getItem for an empty slot. It takes the same two view arguments
	 * but no index, so its view cannot depend on a position.
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册observer
	 * 
	 * @ClassName: WheelViewAdapter.java
	 * @param observer
	 *            the observer to be registered
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销observer
	 * 
	 * @ClassName: WheelViewAdapter.java
	 * @param observer
	 *            the observer to be unregistered
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
