/*
 * Lists the coupons usable for one order in a single list and returns the user's choice. initData
 * takes the cost object and coupon numbers from the Intent extras "cost" and "coupon". Refresh and
 * load-more both send an OrderCouponListTask built from them, and results go to the list base
 * class. A footer button returns without a coupon, and tapping an available coupon returns it
 * under "coupon".
 */
package cn.weldetro.merchant.ui.sendorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.ui.xrecyclerview.SpaceItemDecoration;
import cn.weldetro.common.ui.xrecyclerview.XRecyclerView;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.http.task.OrderCouponListTask;
import cn.weldetro.merchant.model.Coupon;
import cn.weldetro.merchant.model.OrderSelcostResponse;
import cn.weldetro.merchant.ui.adapter.CouponAdapter;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;
import cn.weldetro.merchant.ui.base.SimpleListActivity;

import java.util.List;

public class CouponOrderActivity extends SimpleListActivity<Coupon> {
    private OrderSelcostResponse mOrderSelcostResponse;
    private String mCouponNos;

    @Override
    protected View initActionBar() {
        return buildActionBarLayout("优惠券");
    }

    @Override
    protected void initData() {
        mOrderSelcostResponse = (OrderSelcostResponse) getIntent().getSerializableExtra("cost");
        mCouponNos = getIntent().getStringExtra("coupon");
    }

    @Override
    protected void initLoad() {
        // Starts loading through the base class's pullRefresh instead of calling the request
        // directly.
        pullRefresh();
    }

    @Override
    protected SimpleRecyclerAdapter onCreateAdapter() {
        return new CouponAdapter(this);
    }

    @Override
    protected void OnInitHeaderView(LinearLayout headerContainerLayout) {
    }

    @Override
    protected void OnInitFooterView(LinearLayout footerContainerLayout) {
        Button button = new Button(this);
        // Unlike the fragment's version, this button is added unconditionally. RESULT_OK with no
        // "coupon" extra means no coupon is used.
        button.setBackgroundResource(R.drawable.bg_white_gray_tborder);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        button.setText("不使用优惠券");
        footerContainerLayout.addView(button);
    }

    @Override
    protected void OnInitXRecyclerView(XRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 15));
    }

    @Override
    protected void onRefresh() {
        httpRequestSearch();
    }

    @Override
    protected void onLoadMore(int current) {
        httpRequestSearch();
    }

    /**
     * 订单可用优惠券
     */
    @SuppressWarnings("unchecked")
    private void httpRequestSearch() {
        // Without a cost object nothing is requested and the user is told to choose a delivery
        // address first, so the list stays unloaded.
        if (mOrderSelcostResponse == null) {
            showToast("请先选择收货地址");
        } else {
            // The category argument is an empty string, unlike the per-tab codes
            // CouponListFragment sends; no page index is sent, so load-more repeats the same
            // request.
            OrderCouponListTask task = new OrderCouponListTask(mOrderSelcostResponse.getDistance(), mOrderSelcostResponse.getGoodsWeight() + "", mOrderSelcostResponse.getFreight(), mCouponNos, "");
            task.setCallback(new RrkdHttpResponseHandler<List<Coupon>>() {
                @Override
                public void onFailure(int code, String message) {
                    setPullRequestFailure(message);
                }

                @Override
                public void onSuccess(List<Coupon> group) {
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

        Coupon coupon = getRecyclerAdapter().getItem(position);
        // Unavailable coupons ignore taps; an available one is returned with RESULT_OK and the
        // screen closes.
        if (coupon.isAvailable()) {
            Intent intent = new Intent();
            intent.putExtra("coupon", coupon);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
