/*
 * Wheel adapter over a KeyValue list: the item count is the list size, and each entry's getName is
 * its label.
 */
package cn.weldetro.merchant.widget.wheel.adapter;

import android.content.Context;

import cn.weldetro.merchant.model.KeyValue;

import java.util.List;

/**
 * 交通工具滚轮adapter: the text of an item is the transport's name.
 */
public class TransportWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * Kept as passed, so the next draw reads the list's current contents.
     */
    private List<KeyValue> items;

    public TransportWheelAdapter(Context context, List<KeyValue> items) {
        super(context);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items.get(index).getName();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
