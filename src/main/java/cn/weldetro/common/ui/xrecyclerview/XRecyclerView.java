/*
 * RecyclerView that wraps the caller's adapter in WrapAdapter, adding a refresh row at position 0
 * and a load-more row plus footer views after the data. dispatchTouchEvent tracks a downward drag
 * that starts with the list at its top and calls startRefresh when the drag is released past
 * mPullDistance; onScrolled and taps on the load-more row call startLoadMore. The mRefreshing and
 * mLoadingMore flags block repeated triggers until the caller reports completion.
 */
package cn.weldetro.common.ui.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉刷新和加载更多的 RecyclerView。
 * 外层适配器顺序: 刷新行, 数据条目, 加载更多行, 尾部视图。刷新行和加载更多行不显示时高度为0。
 * 在顶部下拉超过一定距离后松开触发 onRefresh; 滚动到末尾(自动加载)或点击加载更多行触发 onLoadMore。
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Negative types keep these rows apart from inner types, which must avoid -1001, -1002 and
     * anything at or below -2000; footer n gets -2000 - n.
     */
    private static final int TYPE_REFRESH = -1001;
    private static final int TYPE_LOAD_MORE = -1002;
    private static final int TYPE_FOOTER = -2000;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadMoreEnable = false;
    private boolean mPullLoadAutoEnable = false;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mPulling;
    private float mDownY;
    /**
     * Drag threshold of 60dp in pixels, e.g. 180px at density 3.0.
     */
    private final int mPullDistance;
    private XRecyclerViewListener mListener;
    private final List<View> mFooterViews = new ArrayList<>();
    private final TextView mRefreshView;
    private final TextView mLoadMoreView;
    private WrapAdapter mWrapAdapter;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mRefreshView = buildStateView(context);
        mLoadMoreView = buildStateView(context);
        // Taps go through startLoadMore, so its guards apply to them too.
        mLoadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private TextView buildStateView(Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding, 0, padding);
        textView.setTextColor(Color.GRAY);
        textView.setVisibility(GONE);
        // 行容器: 文字隐藏时容器高度为0
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text view is returned, but its row container is the item view the adapter shows;
        // WrapAdapter reaches the row through getParent.
        return textView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter clears the wrapper, which also stops auto loading in onScrolled.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    public void setXRecyclerViewListener(XRecyclerViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        // Read only on the next ACTION_DOWN; a pull already in progress continues.
        mPullRefreshEnable = enable;
    }

    public void setPullLoadMoreEnable(boolean enable) {
        mPullLoadMoreEnable = enable;
        updateLoadMoreView();
    }

    public void setPullLoadAutoEnable(boolean enable) {
        mPullLoadAutoEnable = enable;
        updateLoadMoreView();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        // Without an adapter the footer is still recorded and appears once setAdapter wraps one.
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void onRefreshComplete() {
        // Must be called after each onRefresh; while mRefreshing stays true, no new pull starts
        // and startLoadMore does nothing.
        mRefreshing = false;
        mRefreshView.setVisibility(GONE);
    }

    public void onLoadMoreComplete() {
        // Likewise needed after each onLoadMore, or later load requests are ignored.
        mLoadingMore = false;
        updateLoadMoreView();
    }

    private void updateLoadMoreView() {
        mLoadMoreView.setVisibility(mPullLoadMoreEnable ? VISIBLE : GONE);
        // Shows the loading text during a load; otherwise the pull-up prompt in auto mode, or the
        // tap prompt.
        mLoadMoreView.setText(mLoadingMore ? "正在加载..." : mPullLoadAutoEnable ? "上拉加载更多" : "点击加载更多");
    }

    private void startRefresh() {
        // Flags are set before the listener runs, so a listener that completes at once leaves them
        // cleared.
        mRefreshing = true;
        mRefreshView.setText("正在刷新...");
        mRefreshView.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A disabled, running or refresh-blocked request returns here, so repeated scroll events
        // start only one load.
        if (!mPullLoadMoreEnable || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        updateLoadMoreView();
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every event, even those a child consumes, and always passes them
        // on so normal scrolling continues.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // 只有列表在顶部(刷新行在最上面)时才能下拉刷新
                View first = getChildAt(0);
                // The first child must be the refresh row with its top not scrolled above the
                // padded content area.
                mPulling = mPullRefreshEnable && !mRefreshing && first != null
                        && getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only movement below the down point updates the prompt, which switches text once
                // the drag exceeds mPullDistance.
                if (mPulling && ev.getY() > mDownY) {
                    mRefreshView.setText(ev.getY() - mDownY > mPullDistance ? "释放立即刷新" : "下拉刷新");
                    mRefreshView.setVisibility(VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // With a 180px threshold, down at 100 and up at 300 (200px) refreshes, while
                    // up at 250 (150px) only hides the row; a cancel always hides it.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - mDownY > mPullDistance) {
                        startRefresh();
                    } else {
                        mRefreshView.setVisibility(GONE);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // 自动加载: 加载更多行(或其后的尾部视图)进入可见区域
        if (mPullLoadAutoEnable && mWrapAdapter != null && getChildCount() > 0) {
            // With 10 inner items the load-more row is at 11, so a last visible position of 11, or
            // a footer at 12, triggers a load.
            int last = getChildAdapterPosition(getChildAt(getChildCount() - 1));
            if (last >= mWrapAdapter.getLoadMorePosition()) {
                startLoadMore();
            }
        }
    }

    public interface XRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Forwards inner changes so RecyclerView sees data updates through the wrapper.
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                // 行位置在外层多一个下拉刷新行
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + 1, toPosition + 1);
                }
            });
        }

        int getLoadMorePosition() {
            // Refresh row at 0 and inner items at 1..n put the load-more row at n+1.
            return 1 + mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // Adds the load-more row and footers: 3 inner items and 1 footer give 6.
            return getLoadMorePosition() + 1 + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int loadMore = getLoadMorePosition();
            if (position == 0) {
                return TYPE_REFRESH;
            } else if (position < loadMore) {
                return mAdapter.getItemViewType(position - 1);
            } else if (position == loadMore) {
                return TYPE_LOAD_MORE;
            }
            // Footer index k maps to -2000 - k: with load more at 4, position 5 gives -2000 and
            // position 6 gives -2001.
            return TYPE_FOOTER - (position - loadMore - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                // Both rows are the containers built in buildStateView, always present and of zero
                // height while their text is GONE.
                return fixedHolder((View) mRefreshView.getParent());
            } else if (viewType == TYPE_LOAD_MORE) {
                return fixedHolder((View) mLoadMoreView.getParent());
            } else if (viewType <= TYPE_FOOTER) {
                // TYPE_FOOTER - viewType turns -2001 back into footer index 1.
                return fixedHolder(mFooterViews.get(TYPE_FOOTER - viewType));
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        private ViewHolder fixedHolder(View view) {
            // 这些行只有一个视图实例, 不参与复用
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // ViewHolder is abstract, hence the empty anonymous subclass; detaching above lets a
            // new holder take over the single view.
            ViewHolder holder = new ViewHolder(view) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only inner rows are bound, shifted down by one; the fixed rows carry no data.
            if (position > 0 && position < getLoadMorePosition()) {
                mAdapter.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
