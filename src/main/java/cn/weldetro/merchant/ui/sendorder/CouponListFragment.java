/*
 * Shows one category of coupons in a list and, when given an order's cost data, lets the user pick
 * a coupon for that order. newInstance packs the category, the cost object and the coupon numbers
 * into arguments that initData unpacks. The cost object decides the mode. With it, requests go
 * through OrderCouponListTask, a "no coupon" footer is added and tapping an available coupon
 * returns it. Without it, CouponListTask lists the user's own coupons page by page and taps do
 * nothing. Refresh and load-more share one request method, and both callbacks hand results back to
 * the list base class.
 */
package cn.weldetro.merchant.ui.sendorder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.ui.xrecyclerview.SpaceItemDecoration;
import cn.weldetro.common.ui.xrecyclerview.XRecyclerView;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.http.task.CouponListTask;
import cn.weldetro.merchant.http.task.OrderCouponListTask;
import cn.weldetro.merchant.model.Coupon;
import cn.weldetro.merchant.model.OrderSelcostResponse;
import cn.weldetro.merchant.ui.adapter.CouponAdapter;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;
import cn.weldetro.merchant.ui.base.SimpleListFragment;
import cn.weldetro.merchant.widget.EmptyView;

import java.util.List;

/**
 * 优惠劵列表
 */
public class CouponListFragment extends SimpleListFragment<Coupon> {

    private String mCategory;
    private OrderSelcostResponse mOrderSelcostResponse;
    private String mCouponNos;

    /**
     * The cost object may be null, and that null is what selects the plain listing mode throughout
     * the fragment.
     */
    public static Fragment newInstance(String type, OrderSelcostResponse orderSelcostResponse, String couponNos) {
        Bundle bundle = new Bundle();
        bundle.putString("category", type);
        bundle.putSerializable("response", orderSelcostResponse);
        bundle.putString("couponNos", couponNos);

        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Sets the page loading view's empty state to a coupon-specific tip and image.
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setTips("目前没有优惠券");
        emptyView.setCurrentBackground(R.drawable.icon_youhuiquan);
        mPageLoadingView.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        mCategory = getArguments().getString("category");
        mOrderSelcostResponse = (OrderSelcostResponse) getArguments().getSerializable("response");
        mCouponNos = getArguments().getString("couponNos");
    }

    @Override
    protected void initLoad() {
        httpRequestCouponData();
    }

    @Override
    protected SimpleRecyclerAdapter onCreateAdapter() {
        return new CouponAdapter(getActivity());
    }

    @Override
    protected void OnInitHeaderView(LinearLayout headerContainerLayout) {

    }

    @Override
    protected void OnInitXRecyclerView(XRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), 15));
    }

    @Override
    protected void OnInitFooterView(LinearLayout footerContainerLayout) {
        // Order mode only. The button returns RESULT_OK with no "coupon" extra, which lets the
        // caller tell "no coupon" apart from a chosen one.
        if (mOrderSelcostResponse != null) {
            Button button = new Button(getActivity());
            button.setBackgroundResource(R.drawable.bg_white_orange_tborder);
            button.setTextSize(16f);
            button.setTextColor(getResources().getColor(R.color.orange));
            button.setText("不使用优惠券");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
            footerContainerLayout.addView(button);
        }
    }

    @Override
    protected void onRefresh() {
        httpRequestCouponData();
    }

    @Override
    protected void onLoadMore(int current) {
        // Load-more reuses the same request; in plain mode the page comes from getPageIndex(),
        // while the order request carries no page argument.
        httpRequestCouponData();
    }


    private void httpRequestCouponData() {
        if (mOrderSelcostResponse != null) {
            httpRequestSearchByOrder();
        } else {
            httpRequestSearch();
        }
    }

    /**
     * 我的优惠卷
     */
    private void httpRequestSearch() {
        // getPageIndex() from the list base class supplies the page to fetch, together with this
        // tab's category.
        CouponListTask task = new CouponListTask(getPageIndex(), mCategory);
        task.setCallback(new RrkdHttpResponseHandler<List<Coupon>>() {
            @Override
            public void onStart() {
                super.onStart();
                // A progress dialog covers each request and is dismissed in both the failure and
                // the success callback.
                showProgressDialog();
            }

            @Override
            public void onFailure(int code, String message) {
                dismissProgressDialog();
                setPullRequestFailure(message);
            }

            @Override
            public void onSuccess(List<Coupon> group) {
                dismissProgressDialog();
                // The list size is passed along as the count of items received.
                setPullRequestSuccess(group, group.size());
            }
        });
        task.sendPost(this);
    }

    /**
     * 订单优惠卷
     */
    private void httpRequestSearchByOrder() {
        if (mOrderSelcostResponse == null) {
            showToast("请先选择收货地址");
        } else {
            // The weight is turned into a String by concatenation; distance, freight, the already
            // chosen coupon numbers and this tab's category are passed unchanged.
            OrderCouponListTask task = new OrderCouponListTask(mOrderSelcostResponse.getDistance(), mOrderSelcostResponse.getGoodsWeight() + "", mOrderSelcostResponse.getFreight(), mCouponNos, mCategory);
            task.setCallback(new RrkdHttpResponseHandler<List<Coupon>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgressDialog();
                }

                @Override
                public void onFailure(int code, String message) {
                    dismissProgressDialog();
                    setPullRequestFailure(message);
                }

                @Override
                public void onSuccess(List<Coupon> group) {
                    dismissProgressDialog();
                    setPullRequestSuccess(group, group.size());
                }
            });
            task.sendPost(this);
        }
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored outside order mode, and a coupon whose isAvailable() is false cannot be
        // picked.
        if (mOrderSelcostResponse != null) {
            Coupon coupon = getRecyclerAdapter().getItem(position);
            if (coupon.isAvailable()) {
                Intent intent = new Intent();
                // The Coupon goes back under "coupon" with RESULT_OK, and the hosting activity
                // finishes.
                intent.putExtra("coupon", coupon);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

}
