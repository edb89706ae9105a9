/*
 * Provides the merchant app's abstract recycler-adapter base. It passes a context, and optionally
 * an initial item list, straight through to FrameRecyclerAdapter.
 */
package cn.weldetro.merchant.ui.adapter.base;

import android.content.Context;

import cn.weldetro.common.ui.adapter.FrameRecyclerAdapter;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends FrameRecyclerAdapter<T> {
    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
