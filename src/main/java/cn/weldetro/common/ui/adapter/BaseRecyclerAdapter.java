/*
 * Adds child-view clicks: onBindViewHolder records the holder being bound, and each
 * OnAdapterItemChildClickListener created during that bind keeps it, so clicks report that row's
 * data position.
 */
package cn.weldetro.common.ui.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * RecyclerView 适配器基类, 提供条目内子控件的点击回调
 */
public abstract class BaseRecyclerAdapter<T> extends FrameRecyclerAdapter<T> {

    /**
     * 正在绑定的 ViewHolder, 供 OnAdapterItemChildClickListener 创建时取用
     */
    private RecyclerViewHolder mBindingHolder;

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Set before super runs the subclass's onBindItemViewData, so listeners created there
        // capture this holder.
        mBindingHolder = holder;
        super.onBindViewHolder(holder, position);
    }

    /**
     * 在 onBindItemViewData 中创建, 点击时以该条目的数据位置回调 OnItemChildClickListener
     */
    public class OnAdapterItemChildClickListener implements View.OnClickListener {

        /**
         * Captured once at construction; a listener created outside a bind holds the last bound
         * holder, or null.
         */
        private final RecyclerViewHolder mHolder = mBindingHolder;

        @Override
        public void onClick(View v) {
            if (mOnItemChildClickListener != null && mHolder != null) {
                // The position is read at click time, so a rebound holder reports its current row.
                mOnItemChildClickListener.onItemChildClick(v, mHolder.getDataPosition());
            }
        }
    }
}
