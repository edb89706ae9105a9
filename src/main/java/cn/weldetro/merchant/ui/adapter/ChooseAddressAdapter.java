/*
 * Binds Address rows into a selectable address list showing contact, phone and address. The edit
 * button and the whole row both get child-click listeners from BaseRecyclerAdapter, so the host
 * tells the two taps apart by view id. An edit-mode flag switches the edit button's image between
 * two drawables.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;

import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

import java.util.List;

public class ChooseAddressAdapter extends SimpleRecyclerAdapter<Address> {

    private String chooseId;

    /**
     * Set only by the constructor; the binding code here does not read it.
     */
    private boolean is_service = true;

    private boolean isEditMode = false;

    public ChooseAddressAdapter(Context context, List<Address> data, boolean is_service) {
        super(context, data);
        this.is_service = is_service;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        // Only changes the flag; rows already on screen keep their old icon until they are bound
        // again.
        isEditMode = editMode;
    }

    public void setChooseId(String chooseId) {
        this.chooseId = chooseId;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_item_choose_address;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder helper, Address item) {

        helper.setText(R.id.address_user, item.getContact());
        helper.setText(R.id.address_phone, item.getMobilePhone());
        helper.setText(R.id.address_content, item.getAddress());

        // A new child-click listener is set on each bind so recycled views stay wired to their
        // current position.
        helper.setOnClickListener(R.id.address_edit, new BaseRecyclerAdapter.OnAdapterItemChildClickListener());
        helper.setOnClickListener(R.id.address_layout, new BaseRecyclerAdapter.OnAdapterItemChildClickListener());

        // Edit mode shows icon_shan on the edit button, otherwise icon_xiugai.
        if (isEditMode()) {
            helper.setImageResource(R.id.address_edit, R.drawable.icon_shan);
        } else {
            helper.setImageResource(R.id.address_edit, R.drawable.icon_xiugai);
        }


    }
}
