/*
 * Gives the merchant module an abstract, generic adapter type on top of BaseCommonAdapter. Both
 * constructors only forward the context and the optional starting item list to the parent.
 */
package cn.weldetro.merchant.ui.adapter.base;

import android.content.Context;

import cn.weldetro.common.ui.adapter.BaseCommonAdapter;

import java.util.List;

/**
 * ListView适配器
 */
public abstract class SimpleListAdapter<T> extends BaseCommonAdapter<T> {

    public SimpleListAdapter(Context context) {
        super(context);
    }

    public SimpleListAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
