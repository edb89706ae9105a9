/*
 * Gives the merchant module an abstract, generic adapter type on top of BaseRecyclerAdapter. Both
 * constructors only forward the context and the optional starting item list to the parent.
 */
package cn.weldetro.merchant.ui.adapter.base;

import android.content.Context;

import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * RecyclerView适配器
 */
public abstract class SimpleRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    public SimpleRecyclerAdapter(Context context) {
        super(context);
    }

    public SimpleRecyclerAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
