/*
 * Adds a fixed top gap before every item except adapter position 0.
 */
package cn.weldetro.common.ui.xrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * RecyclerView 竖直列表条目间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    /**
     * @param spaceDp 间距, 单位dp
     */
    public SpaceItemDecoration(Context context, int spaceDp) {
        // Converts dp to pixels once: 8dp at density 2.0 gives 16px, and the cast drops any
        // fraction.
        mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 第一个条目之外, 每个条目上方留出间距
        if (parent.getChildAdapterPosition(view) > 0) {
            // Views without an adapter position report NO_POSITION (-1) and also get no gap.
            outRect.top = mSpace;
        }
    }
}
