package cn.weldetro.merchant.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.weldetro.merchant.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件的基类: shows the items of its WheelViewAdapter around the current item, which sits in
 * the middle. It keeps the current item and the number of visible items, and tells the changed
 * and scrolling listeners. A subclass lays the items out along its axis and turns touches into
 * scrollItems / finishScrolling.
 */
public abstract class AbstractWheel extends View {

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = 5;

    /** Offset in pixels of the items from their rest place while the user drags. */
    protected int mScrollingOffset;
    private boolean mScrolling;

    /** The one view the adapter fills for each item in turn while the wheel draws. */
    private View mItemView;
    private final ViewGroup mItemParent;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemParent = new LinearLayout(context);
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    /**
     * Sets the adapter. The current item stays as it is; callers move it into the new range.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        mItemView = null;
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to the item and tells the changed listeners when it differs from the current one. An
     * index out of range is ignored.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            return;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    protected int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    /**
     * The view of the item at index, filled by the adapter: an empty item outside the range, null
     * when there is nothing to show. The same view object is handed out
     * every time, so it must be drawn before the next call.
     */
    protected View getItemView(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        if (index >= 0 && index < count) {
            mItemView = mViewAdapter.getItem(index, mItemView, mItemParent);
        } else {
            mItemView = mViewAdapter.getEmptyItem(mItemView, mItemParent);
        }
        return mItemView;
    }

    /**
     * Moves the items by delta pixels along the axis; a positive delta brings the earlier items
     * towards the middle. Each whole item passed changes the current item.
     */
    protected void scrollItems(int delta, int itemSize) {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
        int count = getItemsCount();
        if (count == 0 || itemSize <= 0) {
            return;
        }
        mScrollingOffset += delta;
        int items = mScrollingOffset / itemSize;
        int target = mCurrentItem - items;
        if (target <= 0) {
            items = mCurrentItem;
            target = 0;
            mScrollingOffset = Math.min(mScrollingOffset, items * itemSize);
        }
        if (target >= count - 1) {
            items = mCurrentItem - count + 1;
            target = count - 1;
            mScrollingOffset = Math.max(mScrollingOffset, items * itemSize);
        }
        mScrollingOffset -= items * itemSize;
        setCurrentItem(target);
        invalidate();
    }

    /**
     * Ends a drag: settles on the nearest whole item and tells the scrolling listeners.
     */
    protected void finishScrolling(int itemSize) {
        if (!mScrolling) {
            return;
        }
        int target = mCurrentItem;
        if (mScrollingOffset > itemSize / 2) {
            target--;
        } else if (mScrollingOffset < -itemSize / 2) {
            target++;
        }
        mScrollingOffset = 0;
        setCurrentItem(target);
        mScrolling = false;
        for (OnWheelScrollListener listener : mScrollingListeners) {
            listener.onScrollingFinished(this);
        }
        invalidate();
    }
}
