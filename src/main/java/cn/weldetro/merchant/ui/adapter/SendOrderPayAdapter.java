/*
 * Binds Order items into adapter_sendorder_pay_item rows with an index label, the receive address
 * and four connector lines. The lines are chosen from the pindan flags of each order and the next
 * one. Final checks hide the b line on the last row.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.Order;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

import java.util.List;

public class SendOrderPayAdapter extends SimpleRecyclerAdapter<Order>{
	
		/**
		 * The raw List type passes any list to the base constructor unchecked.
		 */
		public SendOrderPayAdapter(Context context, List datas) {
			super(context,datas);
		}
		
		@Override
	    protected int onBindItemViewResId() {
	        return R.layout.adapter_sendorder_pay_item;
	    }

	    @Override
	    protected void onBindItemViewData(RecyclerViewHolder helper, Order data) {
	    	int postion = helper.getDataPosition();
	    	
	    	// The label is the data position plus one followed by "#", so the first order shows
	    	// "1#".
	    	helper.setText(R.id.tv_index, helper.getDataPosition() + 1 + "#");
	        helper.setText(R.id.tv_address, data.getReceiveAddress());
	        
	        // A main pindan order shows p and px. A sub-order that closes its group, because it is
	        // last or the next order is not pindan or is a main order, shows b and ps; any other
	        // sub-order shows p, ps and px. A non-pindan order shows only b.
	        if (data.isPindan()) {
				if (data.isMainPindan()) {
					helper.setVisible(R.id.view_line_b, false);
					helper.setVisible(R.id.view_line_p, true);
					helper.setVisible(R.id.view_line_ps, false);
					helper.setVisible(R.id.view_line_px, true);
				} else {
					// The last-row check short-circuits the or, so getItem(postion + 1) stays
					// within the list.
					if (helper.getDataPosition() == getList().size() - 1 || !getItem(postion + 1).isPindan() || getItem(postion + 1).isMainPindan()) {
						helper.setVisible(R.id.view_line_b, true);
						helper.setVisible(R.id.view_line_p, false);
						helper.setVisible(R.id.view_line_ps, true);
						helper.setVisible(R.id.view_line_px, false);
					} else {
						helper.setVisible(R.id.view_line_b, false);
						helper.setVisible(R.id.view_line_p, true);
						helper.setVisible(R.id.view_line_ps, true);
						helper.setVisible(R.id.view_line_px, true);
					}
				}
			} else {
				helper.setVisible(R.id.view_line_b, true);
				helper.setVisible(R.id.view_line_p, false);
				helper.setVisible(R.id.view_line_ps, false);
				helper.setVisible(R.id.view_line_px, false);
			}
	        // The last row of a list with more than one order drops its b line.
	        if (helper.getDataPosition() != 0 && helper.getDataPosition() == getList().size() - 1) {
	        	helper.setVisible(R.id.view_line_b, false);
			}
	        // A single-order list has no b line, since that row is both first and last.
	        if (getList().size() == 1) {
	    		helper.setVisible(R.id.view_line_b, false);
			}
	    }
	    
	}
