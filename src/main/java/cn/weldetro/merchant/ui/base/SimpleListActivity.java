/*
 * Base for paged list screens built on XRecyclerView. Subclasses supply the adapter and the
 * request for each page, then report each result through setPullRequestSuccess or
 * setPullRequestFailure. Pull-to-refresh resets to page 1 and disables load-more until the first
 * page shows that more rows remain; load-more advances the page and requests it. A
 * PageLoadingLayout covers the list with a loading, empty or error state depending on whether the
 * adapter holds any rows. The OnInit hooks for header, footer and recycler run in initView before
 * the adapter is attached.
 */
package cn.weldetro.merchant.ui.base;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldetro.common.ui.PageLoadingLayout;
import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.ui.xrecyclerview.XRecyclerView;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

import java.util.List;

/**
 * Description : 基类页面
 */
public abstract class SimpleListActivity<T> extends SimpleActivity implements BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemChildClickListener {

    private SimpleRecyclerAdapter<T> mRecyclerAdapter;
    private XRecyclerView mRecyclerView;
    private LayoutInflater mInflater;
    private LinearLayout layout_footer_container;
    private LinearLayout mHeaderViewContainer;

    private PageLoadingLayout mPageLoadingView;
    protected static final int LOAD_SUCCESS = 0;
    protected static final int LOAD_FAILURE = 1;
    /**
     * 1-based index of the page most recently requested. It advances before a load-more request is
     * sent and steps back if that request fails.
     */
    private int mPageIndex = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_xrecyclerview);

        mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        layout_footer_container = findViewById(R.id.layout_footer_container);
        mHeaderViewContainer = findViewById(R.id.layout_header_container);
        // These hooks run before onCreateAdapter, so getRecyclerAdapter still returns null inside
        // them.
        OnInitHeaderView(mHeaderViewContainer);
        OnInitFooterView(layout_footer_container);

        mPageLoadingView = findViewById(R.id.pageLoadingView);
        mPageLoadingView.setEmptyMessage("暂无数据");
        // The error page's retry calls the subclass's onRefresh directly rather than pullRefresh,
        // so the page index is not reset and the loading page is not shown first.
        mPageLoadingView.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

        mRecyclerView = findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mRecyclerView.setPullRefreshEnable(true);
        mRecyclerView.setPullLoadAutoEnable(true);
        // Refresh and load-more gestures go through pullRefresh and pullLoadMore, which keeps the
        // page index in step with what is requested.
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

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        OnInitXRecyclerView(mRecyclerView);
        mRecyclerAdapter = onCreateAdapter();
        mRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);

    }

    protected void pullRefreshOfClean(){
        // Emptying the adapter first makes pullRefresh show the full-screen loading page instead
        // of leaving old rows visible.
        mRecyclerAdapter.getList().clear();
        mRecyclerAdapter.notifyDataSetChanged();
        pullRefresh();
    }

    protected void pullRefresh(){
        mPageIndex = 1;
        // Load-more stays off until setPullRefresh learns whether more rows exist, so no next-page
        // request starts while page 1 is loading.
        mRecyclerView.setPullLoadMoreEnable(false);
        if(mRecyclerAdapter.getItemCount() == 0){
            showLoadingPage();
        }
        onRefresh();
    }

    protected void pullLoadMore(){
        // Example: after page 2 the index becomes 3 and onLoadMore(3) is called; if that fails,
        // setPullRequestFailure brings the index back to 2.
        mPageIndex += 1;
        onLoadMore(mPageIndex);
    }

    protected void setPullRequestSuccess(List<T> list,int totalSize){
        // Chooses replace or append from the current index, so it must be called for the request
        // that index was set for. A success with the index at 1 replaces the whole list.
        if(getPageIndex() == 1){
            setPullRefresh(list, totalSize);
        }else {
            setPullLoadMore(list, totalSize);
        }
    }

    protected void setPullRefresh(List<T> list,int totalSize){
        mRecyclerAdapter.setList(list);
        // Load-more stays on while fewer rows are shown than the server's total: 20 rows of 45
        // enables it, and 45 of 45 turns it off.
        if(mRecyclerAdapter.getList().size() < totalSize){
            mRecyclerView.setPullLoadMoreEnable(true);
        }else{
            mRecyclerView.setPullLoadMoreEnable(false);
        }
        pullHandle(LOAD_SUCCESS);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    protected void setPullLoadMore(List<T> list,int totalSize){
        mRecyclerAdapter.addList(list);
        if(mRecyclerAdapter.getList().size() < totalSize){
            mRecyclerView.setPullLoadMoreEnable(true);
        }else{
            mRecyclerView.setPullLoadMoreEnable(false);
        }
        pullHandle(LOAD_SUCCESS);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Only pages after the first are rolled back. With no rows, the error page shows the message
     * and its retry button; with rows already shown, the list stays and a toast shows the message
     * instead.
     */
    protected void setPullRequestFailure(String errorMsg){
        if(mPageIndex > 1){
            mPageIndex -= 1;
        }
        if(mRecyclerAdapter.getItemCount() == 0){
            mPageLoadingView.setErrorMessage(errorMsg);
            mPageLoadingView.showError();
        }else{
            mPageLoadingView.showNone();
            showToast(errorMsg);
        }
        pullHandle(LOAD_FAILURE);
    }

    /**
     * Both the refresh and load-more indicators are stopped whichever request finished. On
     * failure, setPullRequestFailure has already chosen the overlay, so only success picks empty
     * or none here.
     */
    private void pullHandle(int result){
        if(result == LOAD_SUCCESS){
            if(mRecyclerAdapter.getItemCount() == 0)
                mPageLoadingView.showEmpty();
            else{
                mPageLoadingView.showNone();
            }
        }
        mRecyclerView.onRefreshComplete();
        mRecyclerView.onLoadMoreComplete();
    }


    protected void showLoadingPage(){
        mPageLoadingView.showLoading();
    }

    protected void showEmptyPage(){
        mPageLoadingView.showEmpty();
    }

    protected void showEmptyPage(String msg,int res){
        // Builds an empty view from widget_page_load_empty with the given text and image, and
        // installs it as the loading layout's empty view before showing it.
        ViewGroup view = (ViewGroup) mInflater.inflate(R.layout.widget_page_load_empty,null);
        ImageView imageView = view.findViewById(R.id.ImageViewMessage);
        imageView.setImageResource(res);
        TextView textView = view.findViewById(R.id.textViewMessage);
        textView.setText(msg);
        mPageLoadingView.setEmptyView(view);
        mPageLoadingView.showEmpty();
    }

    protected XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected SimpleRecyclerAdapter<T> getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    protected int getPageIndex(){
        return mPageIndex;
    }

    protected void removeDataViews(){
        mRecyclerAdapter.getList().clear();
        mRecyclerAdapter.notifyDataSetChanged();
    }

    protected void OnInitHeaderView(LinearLayout headerContainerLayout){

    }

    protected void OnInitFooterView(LinearLayout footerContainerLayout){

    }

    protected void OnInitXRecyclerView(XRecyclerView recyclerView){

    }

    /**
     * Called once in initView; the returned adapter sends its item and child clicks to this
     * activity.
     */
    protected abstract SimpleRecyclerAdapter onCreateAdapter();

    protected abstract void onRefresh();

    protected abstract void onLoadMore(int pageIndex);
}
