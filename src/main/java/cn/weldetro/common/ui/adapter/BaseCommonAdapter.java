/*
 * ListView base adapter over a caller-supplied list: count and items come straight from the list
 * and an item's id is its position, leaving getView to subclasses.
 */
package cn.weldetro.common.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类, 持有数据列表
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataList;

    public BaseCommonAdapter(Context context) {
        this(context, null);
    }

    public BaseCommonAdapter(Context context, List<T> list) {
        mContext = context;
        // The list is not copied; null gets a fresh empty list.
        mDataList = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
