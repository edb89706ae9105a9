/*
 * Wheel adapter over a fixed array: its length is the item count, and each element's toString is
 * the item's label.
 */
package cn.weldetro.merchant.widget.wheel.adapter;

import android.content.Context;

/**
 * 数组滚轮adapter: the text of an item is items[index].toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index].toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
