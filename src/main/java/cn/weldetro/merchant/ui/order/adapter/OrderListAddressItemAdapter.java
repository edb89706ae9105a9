/*
 * List adapter for the addresses of sub-orders in a bundled order. It renders each OrderBean in an
 * OrderListItemAddress row.
 */
package cn.weldetro.merchant.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.weldetro.merchant.model.OrderListResponse;
import cn.weldetro.merchant.ui.adapter.base.SimpleListAdapter;
import cn.weldetro.merchant.widget.order.OrderListItemAddress;

import java.util.List;

/**
 * 打包订单中子订单的地址列表, 每行是一个 OrderListItemAddress
 */
public class OrderListAddressItemAdapter extends SimpleListAdapter<OrderListResponse.OrderBean> {

    public OrderListAddressItemAdapter(Context context, List<OrderListResponse.OrderBean> packOrders) {
        super(context, packOrders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is already an OrderListItemAddress; otherwise it builds
        // a new one.
        OrderListItemAddress itemView = convertView instanceof OrderListItemAddress
                ? (OrderListItemAddress) convertView : new OrderListItemAddress(mContext);
        // Every call rebinds the row with its bean and position, so reused rows never show stale
        // data.
        itemView.setData(getItem(position), position);
        return itemView;
    }
}
