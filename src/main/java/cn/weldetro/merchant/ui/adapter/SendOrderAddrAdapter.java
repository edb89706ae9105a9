/*
 * Binds each Address in a multi-drop order dialog to a row of adapter_dialog_sendorder_addr. The
 * row shows the mobile number and the address followed by its description.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

import java.util.ArrayList;

/**
 * 发送多送订单时收货地址的适配器
 */
public class SendOrderAddrAdapter extends SimpleRecyclerAdapter<Address> {
	
	public SendOrderAddrAdapter(Context mContext,
			ArrayList<Address> mDataList) {
		super(mContext, mDataList);
	}

	@Override
	protected int onBindItemViewResId() {
		return R.layout.adapter_dialog_sendorder_addr;
	}

	@Override
	protected void onBindItemViewData(RecyclerViewHolder helper,
			Address data) {
		helper.setText(R.id.tv_dialog_singlechoice_contact, data.getMobilePhone());
		// Address and description are joined with nothing between them, and a null part becomes
		// the text "null".
		helper.setText(R.id.tv_dialog_singlechoice_address, data.getAddress()+data.getAddressDesc());
	}
}
