/*
 * ViewHolder that caches child lookups by id and wraps common setters around them;
 * FrameRecyclerAdapter writes the row's data position into it during binding, and click handlers
 * read it back.
 */
package cn.weldetro.common.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView 通用 ViewHolder, 缓存子 View, 并记录数据位置(不含头部)
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * NO_POSITION (-1) until the adapter binds a data row; header and footer holders keep this
     * value.
     */
    private int mDataPosition = RecyclerView.NO_POSITION;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // The first lookup per id goes through findViewById and is cached in the SparseArray; an
        // id absent from the item gives null each time.
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked, so a wrong V surfaces as a ClassCastException where the caller
        // assigns the result.
        return (V) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public int getDataPosition() {
        return mDataPosition;
    }

    /**
     * Package-private, so only the adapter package sets it.
     */
    void setDataPosition(int dataPosition) {
        mDataPosition = dataPosition;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    public void setTextColorRes(int id, int colorRes) {
        ((TextView) getView(id)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    public void setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
    }

    public void setImageResource(int id, int drawableRes) {
        ((ImageView) getView(id)).setImageResource(drawableRes);
    }

    public void setVisible(int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChecked(int id, boolean checked) {
        ((CompoundButton) getView(id)).setChecked(checked);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
