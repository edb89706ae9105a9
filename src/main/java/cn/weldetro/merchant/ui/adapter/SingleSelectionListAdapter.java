/*
 * Binds each Address into a single-choice list row showing the mobile phone and the address joined
 * to its description. The row whose address id equals the id given at construction gets a visible
 * check view and theme-colored address text; every other row gets the neutral color.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

import java.util.ArrayList;

public class SingleSelectionListAdapter extends SimpleRecyclerAdapter<Address> {
    private int selectedIndex;
    /**
     * Id compared against each bound item's id; when null, no row is marked.
     */
    private String mAddressId;

    public SingleSelectionListAdapter(Context c, ArrayList<Address> data, String addressId) {
        super(c, data);
        mAddressId=addressId;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int pos) {
        this.selectedIndex = pos;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_dialog_address_singlelist;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder helper, Address item) {
        helper.setText(R.id.tv_dialog_singlechoice_contact,item.getMobilePhone());
        // The two parts are concatenated with no separator between them.
        helper.setText(R.id.tv_dialog_singlechoice_address,item.getAddress()+item.getAddressDesc());
        View view=helper.getView(R.id.iv_selected);


       // The null check comes first, so a null id marks nothing instead of calling equals on null.
       if ((mAddressId!=null) && mAddressId.equals(item.getAddressId())){
           view.setVisibility(View.VISIBLE);
           helper.setTextColor(R.id.tv_dialog_singlechoice_address, ContextCompat.getColor(mContext,R.color.common_theme));
       }else {
           // INVISIBLE rather than GONE keeps the check view's space, so rows stay aligned whether
           // or not they are marked.
           view.setVisibility(View.INVISIBLE);
           helper.setTextColor(R.id.tv_dialog_singlechoice_address,ContextCompat.getColor(mContext,R.color.color_333333));
       }
    }
}
