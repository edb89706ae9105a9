/*
 * Shows goods categories as checkable grid items, marking the item whose name matches the item at
 * selectedIndex. The index is a plain field, so the host sets it and then refreshes the list for
 * the marks to change.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.GoodsCategoryBean;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

import java.util.List;

public class GoodsCategoryGridAdapter extends SimpleRecyclerAdapter<GoodsCategoryBean> {


    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Defaults to 0, so the first category is checked until the host sets another index; a
     * negative value leaves every item unchecked.
     */
    private int selectedIndex;

    public GoodsCategoryGridAdapter(Context context, List<GoodsCategoryBean> data) {
        super(context, data);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_dialog_recyclerview_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder helper, GoodsCategoryBean item) {
        helper.setText(R.id.cb_dialog_goodscategory_name, item.getName());
        // Matching is by name, not position, so every item sharing the selected item's name is
        // checked too.
        if (selectedIndex >= 0 && getItem(getSelectedIndex()).getName().equals(item.getName())) {
            helper.setChecked(R.id.cb_dialog_goodscategory_name, true);
        } else {
            helper.setChecked(R.id.cb_dialog_goodscategory_name, false);
        }
    }

}
