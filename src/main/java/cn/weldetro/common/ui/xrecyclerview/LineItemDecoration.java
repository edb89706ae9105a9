/*
 * Draws solid divider lines for a linear RecyclerView: horizontal lines in vertical lists and
 * vertical lines in horizontal lists. getItemOffsets reserves mItemSize pixels next to chosen
 * items, and onDraw paints rectangles into that space using the same index tests, so the two must
 * stay in step or the lines miss their gaps. A bit mask picks which lines appear: before the first
 * decorated item, before each later item, and after the last one. Start and end paddings leave
 * that many items at each end of the list undecorated.
 */
package cn.weldetro.common.ui.xrecyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线
 *
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Either LinearLayoutManager.VERTICAL or HORIZONTAL; the constructor throws for any other
     * value.
     */
    private int mOrientation;
    private Paint mPaint;
    /**
     * Line thickness in pixels, and also the gap that getItemOffsets reserves.
     */
    private int mItemSize;

    /**
     * Count of leading items without dividers; the first decorated item sits at this index.
     */
    private int mStartPadding;
    /**
     * Count of trailing items without dividers; the last decorated item is at itemCount - 1 -
     * mEndPadding.
     */
    private int mEndPadding;
    /**
     * Mask of LineItemDecorationFlag bits combined with OR; by default lines appear only between
     * items.
     */
    private int mDecorationFlag = LineItemDecorationFlag.MIDDLE;


    /**
     * Each flag is its own bit so they combine, e.g. FIRST | LAST = 0x101 draws only the two outer
     * edges.
     */
    public interface LineItemDecorationFlag {
        int FIRST = 0x1;
        int MIDDLE = 0x10;
        int LAST = 0x100;
    }

    /**
     * @param orientation   列表的分割方向
     * @param size          线的宽度&高度
     * @param color         线的颜色
     * @param decorationFlag 分割线应用范围 LineItemDecorationFlag
     */
    public LineItemDecoration(int orientation, int size, int color, int decorationFlag) {
        mOrientation = orientation;
        if (mOrientation != LinearLayoutManager.VERTICAL && mOrientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        mItemSize = size;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mDecorationFlag = decorationFlag;
    }


    /**
     * Vertical list with lines only between items.
     */
    public LineItemDecoration(int size, int color) {
        this(LinearLayoutManager.VERTICAL, size, color);
    }

    /**
     * @param orientation 列表的分割方向
     * @param size        分割线的宽度&高度
     * @param color       分割线的颜色
     */
    public LineItemDecoration(int orientation, int size, int color) {
        this(orientation, size, color, LineItemDecorationFlag.MIDDLE);
    }

    /**
     * 设置开始位置不应用分割线
     *
     * @param start 开始不用分割线的位置
     */
    public void setStart(int start) {
        mStartPadding = start;
    }

    /**
     * 设置结束位置不应用分割线
     *
     * @param end 结束不用分割线的位置
     */
    public void setEnd(int end) {
        mEndPadding = end;
    }

    /**
     * 设置一个范围不应用分割线
     *
     * @param start 开始
     * @param end   结束
     */
    public void setRange(int start, int end) {
        mStartPadding = start;
        mEndPadding = end;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn without an adapter, since the draw methods need its item count.
        if (parent.getAdapter() != null) {
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int currentIndex = parent.getChildAdapterPosition(view);
        // Only items in [mStartPadding, count - mEndPadding - 1] get space; e.g. 10 items with
        // start 1 and end 2 decorate indexes 1 to 7. A detached view reports -1, which falls below
        // the range.
        if (currentIndex >= mStartPadding && currentIndex <= state.getItemCount() - mEndPadding - 1) {
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                setVerticalRect(currentIndex, outRect, parent.getAdapter().getItemCount());
            } else {
                setHorizontalRect(currentIndex, outRect, parent.getAdapter().getItemCount());
            }
        }
    }


    private void setVerticalRect(int currentIndex, Rect outRect, int itemCount) {
        // FIRST reserves space above the first decorated item.
        if (currentIndex == mStartPadding && (mDecorationFlag & LineItemDecorationFlag.FIRST) == LineItemDecorationFlag.FIRST) {
            outRect.top = mItemSize;
        }
        if (currentIndex == itemCount - 1 - mEndPadding && (mDecorationFlag & LineItemDecorationFlag.LAST) == LineItemDecorationFlag.LAST) {
            outRect.bottom = mItemSize;
        }
        // MIDDLE reserves space above each later decorated item. With 3 items, no padding and
        // MIDDLE only, index 0 gets nothing and indexes 1 and 2 get top space, which makes two
        // lines.
        if (currentIndex > mStartPadding && (mDecorationFlag & LineItemDecorationFlag.MIDDLE) == LineItemDecorationFlag.MIDDLE) {
            outRect.top = mItemSize;
        }
    }

    private void setHorizontalRect(int currentIndex, Rect outRect, int itemCount) {
        // Same rules as setVerticalRect, using left and right instead of top and bottom.
        if (currentIndex == mStartPadding && (mDecorationFlag & LineItemDecorationFlag.FIRST) == LineItemDecorationFlag.FIRST) {
            outRect.left = mItemSize;
        }
        if (currentIndex == itemCount - 1 - mEndPadding && (mDecorationFlag & LineItemDecorationFlag.LAST) == LineItemDecorationFlag.LAST) {
            outRect.right = mItemSize;
        }
        if (currentIndex > mStartPadding && (mDecorationFlag & LineItemDecorationFlag.MIDDLE) == LineItemDecorationFlag.MIDDLE) {
            outRect.left = mItemSize;
        }
    }


    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // Lines span the list's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int currentIndex = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Drawn just above the item's top margin, in the space that getItemOffsets reserved.
            if (currentIndex == mStartPadding && (mDecorationFlag & LineItemDecorationFlag.FIRST) == LineItemDecorationFlag.FIRST) {
                int t = child.getTop() - params.topMargin - mItemSize;
                int b = t + mItemSize;
                canvas.drawRect(left, t, right, b, mPaint);
            }
            if (currentIndex == itemCount - 1 - mEndPadding && (mDecorationFlag & LineItemDecorationFlag.LAST) == LineItemDecorationFlag.LAST) {
                // Drawn just below the bottom margin of the last decorated item.
                int t = child.getBottom() + params.bottomMargin;
                int b = t + mItemSize;
                canvas.drawRect(left, t, right, b, mPaint);
            }
            // This loop visits every attached child without the range check that getItemOffsets
            // has, so the upper bound is tested here to keep trailing padded items undecorated.
            if (currentIndex > mStartPadding && currentIndex < itemCount - mEndPadding && (mDecorationFlag & LineItemDecorationFlag.MIDDLE) == LineItemDecorationFlag.MIDDLE) {
                int t = child.getTop() - params.topMargin - mItemSize;
                int b = t + mItemSize;
                canvas.drawRect(left, t, right, b, mPaint);
            }
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Lines span the list's height inside its top and bottom padding.
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int currentIndex = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (currentIndex == mStartPadding && (mDecorationFlag & LineItemDecorationFlag.FIRST) == LineItemDecorationFlag.FIRST) {
                // Drawn just left of the item's left margin.
                int l = child.getLeft() - params.leftMargin - mItemSize;
                int r = l + mItemSize;
                canvas.drawRect(l, top, r, bottom, mPaint);
            }
            if (currentIndex == itemCount - 1 - mEndPadding && (mDecorationFlag & LineItemDecorationFlag.LAST) == LineItemDecorationFlag.LAST) {
                // Drawn just right of the last decorated item's right margin.
                int l = child.getRight() + params.rightMargin;
                int r = l + mItemSize;
                canvas.drawRect(l, top, r, bottom, mPaint);
            }
            if (currentIndex > mStartPadding && currentIndex < itemCount - mEndPadding && (mDecorationFlag & LineItemDecorationFlag.MIDDLE) == LineItemDecorationFlag.MIDDLE) {
                int l = child.getLeft() - params.leftMargin - mItemSize;
                int r = l + mItemSize;
                canvas.drawRect(l, top, r, bottom, mPaint);
            }
        }
    }
}
