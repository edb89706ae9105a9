/*
 * Binds Address rows into an address-list layout. The constructors build the adapter from a
 * context and optionally a starting list, and the two-argument boolean form also records whether
 * the location icon should be forced visible. For each row, onBindItemViewData picks the icon
 * image from the address's origin and fills a title/detail pair whose detail text depends on
 * whether a contact name is present.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends SimpleRecyclerAdapter<Address> {

    private Context mContext;
    private boolean isShowIcon;//是否显示icon

    public AddressAdapter(Context context) {
        this(context, new ArrayList<Address>());
    }

    public AddressAdapter(Context context, boolean isShowIcon) {
        this(context, new ArrayList<Address>());
        this.isShowIcon = isShowIcon;
    }

    public AddressAdapter(Context context, List<Address> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_address_list;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder helper, Address item) {

        // This only turns the icon on; when isShowIcon is false the icon keeps whatever visibility
        // the layout or an earlier bind gave it.
        if (isShowIcon) {
            helper.setVisible(R.id.location_icon, true);
        }

        if (item.getFromType() == Address.FromType.HISTORY) {// 历史记录
            helper.setImageResource(R.id.location_icon, R.drawable.icon_cengyong);
        } else {
            helper.setImageResource(R.id.location_icon, R.drawable.icon_jiansuo);
        }

        // With a contact, the detail line is contact plus a space plus phone, e.g. "Li" and "138"
        // give "Li 138"; without one it falls back to the address description.
        if (!TextUtils.isEmpty(item.getContact())) {
            helper.setText(R.id.select_address_title, item.getAddress());
            helper.setText(R.id.select_address_detail, item.getContact() + " " + item.getMobilePhone());
        } else {
            helper.setText(R.id.select_address_title, item.getAddress());
            helper.setText(R.id.select_address_detail, item.getAddressDesc());
        }

    }
}
