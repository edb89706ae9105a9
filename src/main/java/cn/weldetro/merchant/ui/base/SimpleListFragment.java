/*
 * Drives a paged, pull-to-refresh list: initView wires the loading overlay, the XRecyclerView and
 * the subclass's adapter, and each pull calls the abstract onRefresh or onLoadMore so the subclass
 * fetches data. The subclass reports back through setPullRequestSuccess or setPullRequestFailure.
 * These use the shared mPageIndex to choose between replacing and appending, and compare item
 * counts with the totals to switch load-more on or off. pullHandle then settles the overlay and
 * stops the pull indicators. initView must run before any pull or result method, since they all
 * use the views and adapter it assigns.
 */
package cn.weldetro.merchant.ui.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.weldetro.common.ui.PageLoadingLayout;
import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.ui.xrecyclerview.XRecyclerView;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.OrderListResponse;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

import java.util.Iterator;
import java.util.List;

/**
 * -------------------------------------------------------------------------------------------------------------------
 * <p/>
 * 类描述：SimpleList的Fragment基类
 * <p/>
 * -------------------------------------------------------------------------------------------------------------------
 */
public abstract class SimpleListFragment<T> extends SimpleFragment implements BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemChildClickListener {

    /**
     * Result codes for pullHandle; only LOAD_SUCCESS makes it switch the overlay between empty and
     * none.
     */
    protected final static int LOAD_SUCCESS = 0;
    protected final static int LOAD_FAILURE = 1;

    protected PageLoadingLayout mPageLoadingView;
    private XRecyclerView mRecyclerView;
    private SimpleRecyclerAdapter<T> mRecyclerAdapter;
    private LinearLayout mHeaderViewContainer;
    private LinearLayout layout_footer_container;

    /**
     * 1-based page of the latest request. pullRefresh resets it to 1, pullLoadMore increments it
     * and setPullRequestFailure rolls it back. setPullRequestSuccess reads it to tell a refresh
     * (page 1) from a load-more.
     */
    private int mPageIndex = 1;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_xrecyclerview;
    }

    @Override
    protected void initView() {
        mHeaderViewContainer = (LinearLayout) findViewById(R.id.layout_header_container);
        // Header and footer hooks run before the list is configured, so subclasses fill the
        // containers around the list before any data arrives.
        OnInitHeaderView(mHeaderViewContainer);

        layout_footer_container = (LinearLayout) findViewById(R.id.layout_footer_container);
        OnInitFooterView(layout_footer_container);

        // 加载视图
        mPageLoadingView = (PageLoadingLayout) findViewById(R.id.pageLoadingView);
        mPageLoadingView.setEmptyMessage("暂无数据");
        // The retry button calls the subclass onRefresh directly, bypassing pullRefresh, so
        // mPageIndex is not reset and the loading page is not shown again.
        mPageLoadingView.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        // 列表视图
        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setPullRefreshEnable(true);
        mRecyclerView.setPullLoadAutoEnable(true);
        // Load-more starts off; only the result handlers turn it on, once fewer items than the
        // reported total are shown.
        mRecyclerView.setPullLoadMoreEnable(false);
        mRecyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                pullRefresh();
            }

            @Override
            public void onLoadMore() {
                pullLoadMore();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            //滚动内容的时候执行
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The subclass hook runs after the defaults above, so it can change any of them.
        OnInitXRecyclerView(mRecyclerView);

        // 列表适配器
        mRecyclerAdapter = onCreateAdapter();
        mRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * 清空列表刷新
     */
    protected void pullRefreshOfClean() {
        // Emptying the list first makes getItemCount zero, so pullRefresh shows the full loading
        // page instead of only the pull indicator.
        mRecyclerAdapter.getList().clear();
        mRecyclerAdapter.notifyDataSetChanged();
        pullRefresh();
    }

    /**
     * 下拉刷新
     */
    protected void pullRefresh() {
        mPageIndex = 1;
        // Load-more is switched off while page 1 is pending, so no load-more starts until a result
        // handler enables it again.
        mRecyclerView.setPullLoadMoreEnable(false);
        // The full loading page only covers an empty list; when items are already shown, the pull
        // indicator alone shows progress.
        if (mRecyclerAdapter.getItemCount() == 0) {
            showLoadingPage();
        }
        onRefresh();
    }

    /**
     * 上拉加载
     */
    protected void pullLoadMore() {
        // The page advances before the request; on failure setPullRequestFailure steps it back, so
        // the next pull asks for the same page again.
        mPageIndex++;
        onLoadMore(mPageIndex);
    }

    /**
     * 请求列表数据完成（不带分页数据）
     *
     * @param dataList
     * @param totalSize 总数据量
     */
    protected void setPullRequestSuccess(List<T> dataList, int totalSize) {
        // Page 1 replaces the list and any later page appends to it.
        if (getPageIndex() == 1) {
            setPullRefresh(dataList, totalSize);
        } else {
            setPullLoadMore(dataList, totalSize);
        }
    }

    /**
     * 请求列表数据完成（带分页数据）
     *
     * @param dataList
     * @param totalSize 总数据量
     * @param totalPage 总页数
     */
    protected void setPullRequestSuccess(List<T> dataList, int totalSize, int totalPage) {
        if (getPageIndex() == 1) {
            setPullRefresh(dataList, totalSize, totalPage);
        } else {
            setPullLoadMore(dataList, totalSize, totalPage);
        }
    }

    /**
     * 下拉刷新完成
     *
     * @param dataList
     * @param totalSize 总数据量
     */
    protected void setPullRefresh(List<T> dataList, int totalSize) {
        mRecyclerAdapter.setList(dataList);
        // For order lists the count compared with totalSize weighs each order by its packOrders:
        // an order with packs counts as their number, one without counts as one. E.g. orders with
        // 3 packs, none and 2 packs give 3+1+2=6, so a totalSize of 10 keeps load-more on. Only
        // the first element's type decides this branch.
        if (dataList != null && dataList.size() > 0 && dataList.get(0) instanceof OrderListResponse.OrderBean) {
            int size = 0;
            for (OrderListResponse.OrderBean item : (List<OrderListResponse.OrderBean>) (List) dataList) {
                if (item.packOrders != null && item.packOrders.size() > 0) {
                    size += item.packOrders.size();
                } else {
                    size++;
                }
            }
            if (size < totalSize) {
                mRecyclerView.setPullLoadMoreEnable(true);
            } else {
                mRecyclerView.setPullLoadMoreEnable(false);
            }
        } else {
            // Plain lists compare item count to totalSize: 20 of 45 enables load-more, 45 of 45
            // disables it.
            int size = dataList.size();
            if (size >= totalSize) {
                mRecyclerView.setPullLoadMoreEnable(false);
            } else {
                mRecyclerView.setPullLoadMoreEnable(true);
            }
        }
        pullHandle(LOAD_SUCCESS);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 下拉刷新完成(列表数据分页完成)
     *
     * @param dataList
     * @param totalSize 总数据量
     * @param totalPage 总页数
     */
    protected void setPullRefresh(List<T> dataList, int totalSize, int totalPage) {
        mRecyclerAdapter.setList(dataList);
        // Both limits must allow more. E.g. 20 items of 45 on page 1 of 3 enables load-more, but
        // page 3 of 3 disables it even though the count is short.
        if (mRecyclerAdapter.getList().size() < totalSize && getPageIndex() < totalPage) {
            mRecyclerView.setPullLoadMoreEnable(true);
        } else {
            mRecyclerView.setPullLoadMoreEnable(false);
        }
        pullHandle(LOAD_SUCCESS);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 上拉加载完成
     *
     * @param dataList
     * @param totalSize 总数据量
     */
    protected void setPullLoadMore(List<T> dataList, int totalSize) {
        mRecyclerAdapter.addList(dataList);
        // Same weighting as setPullRefresh, but over the whole adapter list after appending, so
        // the count covers every page loaded so far; each element is cast to OrderBean.
        if (dataList != null && dataList.size() > 0 && dataList.get(0) instanceof OrderListResponse.OrderBean) {
            int size = 0;
            for (Iterator iterator = mRecyclerAdapter.getList().iterator(); iterator.hasNext(); ) {
                OrderListResponse.OrderBean item = (OrderListResponse.OrderBean) iterator.next();
                if (item.packOrders != null && item.packOrders.size() > 0) {
                    size += item.packOrders.size();
                } else {
                    size++;
                }
            }
            if (size < totalSize) {
                mRecyclerView.setPullLoadMoreEnable(true);
            } else {
                mRecyclerView.setPullLoadMoreEnable(false);
            }
        } else {
            // Counts the accumulated list, not just this page, against totalSize.
            int size = mRecyclerAdapter.getList().size();
            if (size >= totalSize) {
                mRecyclerView.setPullLoadMoreEnable(false);
            } else {
                mRecyclerView.setPullLoadMoreEnable(true);
            }
        }
        pullHandle(LOAD_SUCCESS);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 上拉加载完成(列表数据分页完成)
     *
     * @param dataList
     * @param totalSize 总数据量
     * @param totalPage 总页数
     */
    protected void setPullLoadMore(List<T> dataList, int totalSize, int totalPage) {
        mRecyclerAdapter.addList(dataList);
        // Same two limits as the paged setPullRefresh, checked on the accumulated list and the
        // current page.
        if (mRecyclerAdapter.getList().size() < totalSize && getPageIndex() < totalPage) {
            mRecyclerView.setPullLoadMoreEnable(true);
        } else {
            mRecyclerView.setPullLoadMoreEnable(false);
        }
        pullHandle(LOAD_SUCCESS);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 请求列表数据失败
     *
     * @param errorMsg
     */
    protected void setPullRequestFailure(String errorMsg) {
        // Undoes the increment from pullLoadMore so the failed page is requested again; page 1 is
        // never decremented.
        if (mPageIndex > 1) {
            mPageIndex--;
        }
        // With nothing shown the error fills the screen with its retry button. Otherwise the
        // existing items stay visible and the error appears as a toast.
        if (mRecyclerAdapter.getItemCount() == 0) {
            mPageLoadingView.setErrorMessage(errorMsg);
            mPageLoadingView.showError();
        } else {
            mPageLoadingView.showNone();
            showToast(errorMsg);
        }
        pullHandle(LOAD_FAILURE);
    }

    /**
     * On success the overlay becomes empty or none by adapter count; on failure it is left as
     * setPullRequestFailure set it. Both indicators are stopped because the result does not say
     * which pull was running.
     */
    private void pullHandle(int result) {
        if (result == LOAD_SUCCESS) {
            if (mRecyclerAdapter.getItemCount() == 0) {
                mPageLoadingView.showEmpty();
            } else {
                mPageLoadingView.showNone();
            }
        }
        mRecyclerView.onRefreshComplete();
        mRecyclerView.onLoadMoreComplete();
    }

    protected void showLoadingPage() {
        mPageLoadingView.showLoading();
    }

    protected XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected SimpleRecyclerAdapter<T> getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    protected int getPageIndex() {
        return mPageIndex;
    }

    /**
     * Clears the items without starting a request or changing the overlay.
     */
    protected void removeDataViews() {
        mRecyclerAdapter.getList().clear();
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Empty hooks that subclasses override to add views or adjust the list.
     */
    protected void OnInitHeaderView(LinearLayout headerContainerLayout) {

    }

    protected void OnInitFooterView(LinearLayout footerContainerLayout) {

    }

    protected void OnInitXRecyclerView(XRecyclerView recyclerView) {

    }

    // Implements Abstract Methods
    protected abstract SimpleRecyclerAdapter onCreateAdapter();

    /**
     * Requests page 1; onLoadMore receives the already incremented page. Results must come back
     * through setPullRequestSuccess or setPullRequestFailure, or the pull indicators are never
     * stopped.
     */
    protected abstract void onRefresh();

    protected abstract void onLoadMore(int pageIndex);

}
