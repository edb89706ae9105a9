/*
 * Lists money-account transactions with description, insert time and a signed, coloured amount
 * whose sign and colour follow the transaction type.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.MyMoneyInfo;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

public class ExpenditureAdapter extends SimpleRecyclerAdapter<MyMoneyInfo.MoneyInfoEntry> {

    private Context mContext;

    public ExpenditureAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_mymoney_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, MyMoneyInfo.MoneyInfoEntry item) {
        holder.setText(R.id.tv_title, item.Description);
        holder.setText(R.id.tv_time, item.InsertDate);

        // Only type "1" counts as income, shown as "+¥" in red, e.g. 20 gives "+¥20"; every other
        // value shows "-¥" in green. TransactionType must be non-null since equals is called on
        // it.
        if (item.TransactionType.equals("1")) {
            holder.setText(R.id.tv_money, "+¥" + item.Amount);
            holder.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.red));
        } else {
            holder.setText(R.id.tv_money, "-¥" + item.Amount);
            holder.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.green));
        }
    }
}
