/*
 * Single-choice list adapter that binds each string to a radio-style item. It checks the row whose
 * data position equals selectedIndex.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

import java.util.List;

/**
 * 单选列表, 选中位置的条目显示为选中
 */
public class ChoiceListAdapter extends SimpleRecyclerAdapter<String> {

    /**
     * 只保存位置, 需刷新列表才会重绘。默认0, 即第一项选中
     */
    private int selectedIndex;

    public ChoiceListAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index; the caller must refresh the list so bound rows are checked again.
        // A value outside the list, such as -1, leaves every row unchecked.
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_choice_list_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, String item) {
        holder.setText(R.id.rb_choice_list_item, item);
        // The checked state is set on every bind, so a recycled row never keeps the previous row's
        // check.
        holder.setChecked(R.id.rb_choice_list_item, holder.getDataPosition() == selectedIndex);
    }
}
