/*
 * Binds the user's saved addresses showing phone and full address, with edit-button and whole-row
 * taps reported as child clicks through BaseRecyclerAdapter. An edit-mode flag swaps the edit
 * button's image between two drawables.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;

import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

import java.util.List;

public class MyAddressAdapter extends SimpleRecyclerAdapter<Address> {

    private boolean isEditMode = false;

    public MyAddressAdapter(Context context, List<Address> data) {
        super(context, data);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        // Only flips the flag; visible rows change icon only when rebound.
        isEditMode = editMode;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_item_address;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder helper, Address item) {

        // The contact view is filled with the mobile phone, not the contact name.
        helper.setText(R.id.address_contact, item.getMobilePhone());
        // The two parts are joined with no separator, so "Road 1" and "Room 2" show as "Road 1Room
        // 2".
        helper.setText(R.id.address_address, item.getAddress() + item.getAddressDesc());

        helper.setOnClickListener(R.id.iv_item_address_edit, new BaseRecyclerAdapter.OnAdapterItemChildClickListener());
        helper.setOnClickListener(R.id.rl_item_address, new BaseRecyclerAdapter.OnAdapterItemChildClickListener());

        // Edit mode shows icon_shan on the button, otherwise icon_xiugai, matching
        // ChooseAddressAdapter.
        if (isEditMode()) {
            helper.setImageResource(R.id.iv_item_address_edit, R.drawable.icon_shan);
        } else {
            helper.setImageResource(R.id.iv_item_address_edit, R.drawable.icon_xiugai);
        }


    }
}
