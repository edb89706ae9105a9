/*
 * ChoiceListAdapter for cancel reasons that starts with a null list and selectedIndex -1, so no
 * row is checked until one is chosen.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;

/**
 * 取消原因列表(单选)。初始没有选中项, 未选择时取消会提示输入原因
 */
public class OrderCancelItemAdapter extends ChoiceListAdapter {

    public OrderCancelItemAdapter(Context context) {
        super(context, null);
        setSelectedIndex(-1);
    }
}
