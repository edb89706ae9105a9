/*
 * Draws the adapter's items as a vertical column with the current item centred between two lines.
 * Touch drags are passed to the base class's scrollItems and finishScrolling. The item height is
 * measured once from item 0 and cached. It sizes the view in onMeasure, positions items in onDraw
 * and converts pixels to items during drags.
 */
package cn.weldetro.merchant.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.weldetro.merchant.widget.wheel.adapter.WheelViewAdapter;

/**
 * 竖直滚轮: the items stacked top to bottom with the current one in the middle between two lines.
 * Dragging up or down moves by whole items and settles on the nearest one when the finger lifts.
 */
public class WheelVerticalView extends AbstractWheel {

    private final Paint mLinePaint = new Paint();
    /**
     * Scaled touch slop in pixels. A move must pass it before a drag begins.
     */
    private final int mTouchSlop;
    private int mItemHeight;
    private float mDownY, mLastY;
    private boolean mDragging;

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(0xFFDDDDDD);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Height of one item: the first item's view measured at the wheel's width, or 40dp without
     * items.
     */
    private int getItemHeight(int width) {
        // The cache is cleared only by setViewAdapter. With no items the 40dp fallback is not
        // cached, so measuring is tried again on the next call.
        if (mItemHeight > 0) {
            return mItemHeight;
        }
        View item = getItemView(0);
        if (item != null) {
            // A width of 0 means the width is not known yet, so the item measures at its own
            // width.
            item.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = item.getMeasuredHeight();
        }
        return mItemHeight > 0 ? mItemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Cleared before the base call so the new adapter's first item is measured again.
        mItemHeight = 0;
        super.setViewAdapter(viewAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec);
        // For example, a 40px item and 5 visible items give 200px plus padding.
        int height = getItemHeight(width) * getVisibleItems() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int itemHeight = getItemHeight(width);
        // For example, a height of 200 and an item height of 40 put the centre item's top at 80.
        int centerTop = (getHeight() - itemHeight) / 2;
        // One extra item on each side, so items sliding in during a drag are already drawn. With 5
        // visible items, i runs from −3 to 3.
        int half = getVisibleItems() / 2 + 1;
        for (int i = -half; i <= half; i++) {
            // Indices out of range return the adapter's empty item. Null comes back only when
            // there are no items.
            View item = getItemView(getCurrentItem() + i);
            if (item == null) {
                continue;
            }
            // getItemView hands back the same view each time, so it is measured, laid out and
            // drawn before the next index is requested.
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemHeight);
            canvas.save();
            // mScrollingOffset shifts every item together, following the finger between whole-item
            // steps.
            canvas.translate(0, centerTop + i * itemHeight + mScrollingOffset);
            item.draw(canvas);
            canvas.restore();
        }
        // Two 2px lines mark the top and bottom edges of the centre item.
        canvas.drawRect(0, centerTop - 1, width, centerTop + 1, mLinePaint);
        canvas.drawRect(0, centerTop + itemHeight - 1, width, centerTop + itemHeight + 1, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getViewAdapter() == null) {
            // Returning true even when ignored keeps the rest of the gesture here.
            return true;
        }
        int itemHeight = getItemHeight(getWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Slop is measured from the down point. Once dragging starts, every move scrolls.
                if (!mDragging && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                    break;
                }
                mDragging = true;
                int delta = (int) (event.getY() - mLastY);
                // Advances by the truncated delta instead of jumping to getY, so fractions carry
                // over. From 100, a move to 103.7 scrolls 3 and leaves mLastY at 103, so a move to
                // 104.2 scrolls 1 more.
                mLastY += delta;
                scrollItems(delta, itemHeight);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap never started dragging, so it does not move the wheel.
                if (mDragging) {
                    finishScrolling(itemHeight);
                }
                break;
        }
        return true;
    }
}
