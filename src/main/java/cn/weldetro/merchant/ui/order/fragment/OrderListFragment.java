/*
 * Shows a paged list of orders filtered by one OrderStatus and fetches each page through
 * OrderListTask. The results go to SimpleListFragment's pull-request success and failure helpers.
 * The status is read once from the fragment arguments in initData, and every request passes it on,
 * so it must be set before the first load. A load starts on initial load, refresh, load-more, an
 * adapter refresh callback, and each time the fragment becomes visible to the user. Tapping an
 * order with no pack orders opens its detail screen.
 */
package cn.weldetro.merchant.ui.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.http.task.OrderListTask;
import cn.weldetro.merchant.model.OrderListResponse;
import cn.weldetro.merchant.model.OrderStatus;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;
import cn.weldetro.merchant.ui.base.SimpleListFragment;
import cn.weldetro.merchant.ui.order.OrderDetailActivity;
import cn.weldetro.merchant.ui.order.adapter.OrderListItemAdapter;
import cn.weldetro.merchant.widget.EmptyView;

import java.util.List;

/**订单列表*/
public class OrderListFragment extends SimpleListFragment implements OrderListItemAdapter.RefreshListener {

    /**
     * Stores the status under the "type" key that initData reads back. Arguments kept in a Bundle
     * are restored when Android recreates the fragment.
     */
    public static OrderListFragment newInstance(OrderStatus orderStatus) {
        OrderListFragment fragmentOne = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", orderStatus);
        fragmentOne.setArguments(bundle);
        return fragmentOne;
    }

    /**
     * The status filter for every request. It is dereferenced in requestOrderDatas, so it must be
     * assigned before any load runs.
     */
    private OrderStatus type;

    @Override
    protected SimpleRecyclerAdapter onCreateAdapter() {
        OrderListItemAdapter orderListItemAdapter = new OrderListItemAdapter(getActivity());
        // Lets the adapter trigger a reload through refresh().
        orderListItemAdapter.setOnRefreshListener(this);
        return orderListItemAdapter;
    }

    @Override
    protected void onRefresh() {
        requestOrderDatas(type,true);
    }

    @Override
    protected void onLoadMore(int pageIndex) {
        // The pageIndex argument goes unused here, because requestOrderDatas reads the page itself
        // from getPageIndex().
        requestOrderDatas(type,true);
    }

    @Override
    protected void initView() {
        super.initView();

        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setTips("您目前没有订单");
        emptyView.setCurrentBackground(R.drawable.icon_fahuoliebiao);
        // The base class's loading view shows this "no orders" view when the list is empty.
        mPageLoadingView.setEmptyView(emptyView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initData() {
        // Without arguments, the list falls back to all orders.
        if (getArguments() != null) {
            type = (OrderStatus) getArguments().getSerializable("type");
        }else{
            type = OrderStatus.All;
        }
    }

    @Override
    protected void initLoad() {
        requestOrderDatas(type,true);
    }

     private void requestOrderDatas(OrderStatus type, final boolean showLoading) {
        // Captures the page being requested. A reply whose page no longer matches the current page
        // is dropped, so older data is not applied over a newer page.
        final int requestPage = getPageIndex();
        OrderListTask orderListTask=new OrderListTask(type.getStatus(),getPageIndex());
        orderListTask.setCallback(new RrkdHttpResponseHandler<OrderListResponse>() {
            @Override
            public void onStart() {
                // showLoading is false only for the visibility-triggered reload, so tab switches
                // refresh without a dialog.
                if(showLoading)
                    showProgressDialog();
            }

            @Override
            public void onSuccess(OrderListResponse orderListResponse) {
                // Dismissed before the stale-page check, so the dialog closes even when the reply
                // is discarded.
                dismissProgressDialog();
                if (requestPage != getPageIndex()) {
                    return;
                }
                Logger.d(TAG, "" + orderListResponse);
                // totalCount arrives as a string and is parsed into the item total the base class
                // uses for paging.
                setPullRequestSuccess(parseOrderList(orderListResponse),
                        Integer.parseInt(orderListResponse.totalCount));
            }

            @Override
            public void onFailure(int statusCode, String error) {
                dismissProgressDialog();
                Logger.d(TAG, "" + error);
                setPullRequestFailure(error);
            }
        });
        orderListTask.sendPost(getActivity());
    }

    private List<OrderListResponse.OrderBean> parseOrderList(OrderListResponse orderListResponse) {
        return orderListResponse.data;
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        OrderListResponse.OrderBean orderBean= (OrderListResponse.OrderBean) getRecyclerAdapter().getItem(position);
        // Only orders with a null or empty packOrders list open the detail screen; taps on other
        // orders do nothing.
        if(orderBean.packOrders==null|| orderBean.packOrders.size()==0){
            Intent intent=new Intent(getActivity(),OrderDetailActivity.class);
            // The detail screen receives the order's goodsid under the "orderId" key.
            intent.putExtra("orderId",orderBean.goodsid);
            startActivity(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment becomes visible to the user, for example when its tab is
        // selected.
        if (isVisibleToUser) {
            requestOrderDatas(type,false);
        }
    }

    @Override
    public void refresh() {
        requestOrderDatas(type,true);
    }
}
