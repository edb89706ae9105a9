/*
 * Wallet screen that shows the balance and a paged list of trade records fetched with
 * MyMoneyListTask. initLoad requests page 1, pull-to-refresh resets to page 1, and load-more
 * advances the page. mPageIndex is shared between the list listener and the response callback, and
 * each response checks it against the page it asked for. The footer hint and the load-more switch
 * track whether the last page has been reached. The recharge button opens RechargeActivity.
 */
package cn.weldetro.merchant.ui.userprofile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.ui.xrecyclerview.XRecyclerView;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.http.task.MyMoneyListTask;
import cn.weldetro.merchant.model.MyMoneyInfo;
import cn.weldetro.merchant.ui.adapter.ExpenditureAdapter;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.pay.RechargeActivity;
import cn.weldetro.merchant.utils.ViewUtils;
import cn.weldetro.merchant.widget.ActionBarLayout;

/**
 * 我的钱包
 */
public class MyMoneyActivity extends SimpleActivity implements View.OnClickListener{
    private RelativeLayout mEmptyView;
    private TextView mEmptyTxtView;
    private TextView tv_money;

    private XRecyclerView mXRecyclerView;
    //适配器
    private ExpenditureAdapter mRecyclerAdapter;

    private View mRecyclerBottomView;

    /**
     * 1-based page to request next. Load-more increments it before sending, and a failed later
     * page rolls it back.
     */
    private int mPageIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected View initActionBar() {
        ActionBarLayout actionbar = new ActionBarLayout(this);
        actionbar.setTitle("钱包");
        actionbar.setLeftImageButton(R.drawable.actionbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return actionbar;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wallet);
        mEmptyView = (RelativeLayout) findViewById(R.id.rl_empty_view);
        mEmptyTxtView = (TextView) findViewById(R.id.tv_empty_view);
        mEmptyTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries with the current page index, without resetting it.
                httpList();
            }
        });
        mEmptyTxtView.setText("暂无记录");

        tv_money = (TextView) findViewById(R.id.tv_money);
        findViewById(R.id.tv_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MyMoneyActivity.this, RechargeActivity.class);
                startActivity(i);
            }
        });

        mRecyclerAdapter = new ExpenditureAdapter(MyMoneyActivity.this);
        mRecyclerAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
            }
        });

        //列表
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(MyMoneyActivity.this, LinearLayoutManager.VERTICAL, false));
        mXRecyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                httpList();
            }

            @Override
            public void onLoadMore() {
                mPageIndex++;
                httpList();
            }
        });
        mXRecyclerView.setAdapter(mRecyclerAdapter);
        // Runs before any request, so the visibility shown matches whatever the adapter holds when
        // it is created.
        showExpendtureOrEmptyView();
        mRecyclerBottomView = ViewUtils.getRecyclerView(MyMoneyActivity.this, "更多明细请使用电脑查看");
        mXRecyclerView.addFooterView(mRecyclerBottomView);
        // Hidden until a response shows that the last page has been reached.
        mRecyclerBottomView.setVisibility(View.GONE);

    }

    /**
     * 显示明细或空页面
     */
    private void showExpendtureOrEmptyView() {
        int size = mRecyclerAdapter.getList().size();
        if (size != 0) {
            mXRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mXRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void httpList() {

        // Captured so the callback can ignore stale responses. For example, load-more sets the
        // page to 2, then a refresh sets it to 1; when the page-2 response arrives, 2 != 1 and it
        // is dropped.
        final int requestPage = mPageIndex;
        MyMoneyListTask myMoneyListTask = new MyMoneyListTask(mPageIndex);
        myMoneyListTask.setCallback(new RrkdHttpResponseHandler<MyMoneyInfo>() {
            @Override
            public void onSuccess(MyMoneyInfo myMoneyInfo) {
                if (requestPage != mPageIndex) {
                    return;
                }

                // Page 1 replaces the list and later pages append to it, so a refresh discards
                // earlier pages.
                if (mPageIndex == 1) {
                    mRecyclerAdapter.setList(myMoneyInfo.tradeRecord);
                } else {
                    mRecyclerAdapter.addList(myMoneyInfo.tradeRecord);
                }

                upDateUI(myMoneyInfo);

                mRecyclerAdapter.notifyDataSetChanged();
                showExpendtureOrEmptyView();
                // With totalPages 3, page 3 disables load-more and shows the footer. A totalPages
                // of 0 already counts as the last page at page 1.
                if (mPageIndex >= myMoneyInfo.totalPages) {
                    mXRecyclerView.setPullLoadMoreEnable(false);
                    mRecyclerBottomView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    mRecyclerBottomView.setLayoutParams(mRecyclerBottomView.getLayoutParams());
                    mRecyclerBottomView.setVisibility(View.VISIBLE);
                } else {
                    mXRecyclerView.setPullLoadMoreEnable(true);
                    // Zero height as well as GONE fully collapses the footer row in the list.
                    mRecyclerBottomView.getLayoutParams().height = 0;
                    mRecyclerBottomView.setLayoutParams(mRecyclerBottomView.getLayoutParams());
                    mRecyclerBottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Rolls back only a later page that is still the current request, so the next
                // load-more asks for the same page again. For example, page 3 fails, the index
                // returns to 2, and the next load-more requests 3.
                if (mPageIndex > 1 && requestPage == mPageIndex) {
                    mPageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both completions are called whatever started the request, which stops whichever
                // indicator is active.
                mXRecyclerView.onRefreshComplete();
                mXRecyclerView.onLoadMoreComplete();
            }
        });
        myMoneyListTask.sendPost(this);
    }

    private void upDateUI(final MyMoneyInfo myMoneyInfo) {
        // The balance is shown as received, prefixed with the yen sign and without formatting.
        tv_money.setText("¥" + myMoneyInfo.balance);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initLoad() {

        httpList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
