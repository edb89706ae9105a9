/*
 * Lists cost-breakdown lines, each showing a name and a value, with the value prefixed by a minus
 * sign for deductions.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.PriceListsBean;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

public class CostDetailDialogAdapter extends SimpleRecyclerAdapter<PriceListsBean> {


    public CostDetailDialogAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_cost_detail_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder helper, PriceListsBean item) {
        helper.setText(R.id.shop_fee_detail_name, item.item);
        // A line counts as a deduction when its name is exactly "优惠" or its reduce flag is set, so
        // value "5.00" shows as "-5.00"; item.item must be non-null because equals is called on
        // it.
        if (item.item.equals("优惠") || item.reduce) {
            helper.setText(R.id.shop_fee_detail_price, ("-" + item.value));
        } else {
            helper.setText(R.id.shop_fee_detail_price, item.value);
        }
    }
}
