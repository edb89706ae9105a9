/*
 * Binds Order items into adapter_sendorder_item rows with a 1-based index, address, recipient,
 * optional pickup time, coupon note and four connector lines. The connector lines are chosen from
 * the order's pindan flags and those of the next item. A later pass picks a rounded-top,
 * rounded-bottom or plain background by row position and hides two of the lines on the last or
 * only row. As the drag callback's adapter, onMove and onSwiped treat each position as one more
 * than its list index, so position 0 is never moved or removed.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.Order;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;
import cn.weldetro.merchant.ui.sendorder.SendOrderFragment;
import cn.weldetro.merchant.widget.DragRecyclerViewItemTouchCallback;

import java.util.Collections;

public class SendOrderAdapter extends SimpleRecyclerAdapter<Order> implements DragRecyclerViewItemTouchCallback.ItemTouchAdapter {
	
	/**
	 * Coupon notes are shown only while this equals TYPE_NORMAL.
	 */
	private int mSendOrderType = SendOrderFragment.TYPE_NORMAL;//发订单类型
	
	public SendOrderAdapter(Context context) {
		super(context);
	}
	
	@Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_sendorder_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder helper, Order data) {
    	int postion = helper.getDataPosition();
        // The label is the data position plus one, so the first order shows "1".
        helper.setText(R.id.tv_index, postion + 1 + "");
        
        helper.setText(R.id.tv_address, data.getReceiveDetailAddress());
        helper.setText(R.id.tv_name_phone, data.getReceiveName() + "   " + data.getReceiveMobile());
        
        // A main pindan order shows p and px. A sub-order shows p and ps, plus px unless it closes
        // its group, which happens when it is last or the next order is not pindan or is a main
        // order. A non-pindan order shows only b.
        if (data.isPindan()) {
			if (data.isMainPindan()) {
				orderTime(helper, data.getClaimPickupDate());
				helper.setVisible(R.id.view_line_b, false);
				helper.setVisible(R.id.view_line_p, true);
				helper.setVisible(R.id.view_line_ps, false);
				helper.setVisible(R.id.view_line_px, true);
			} else {
				// The last-row check comes first so the or short-circuits and getItem(postion + 1)
				// is never read past the end of the list.
				if (helper.getDataPosition() == getList().size() - 1 || !getItem(postion + 1).isPindan() || getItem(postion + 1).isMainPindan() ) {//最后一条数据，或者不是拼单订单，或者是主订单
					orderTime(helper, data.getClaimPickupDate());
					helper.setVisible(R.id.view_line_b, false);
					helper.setVisible(R.id.view_line_p, true);
					helper.setVisible(R.id.view_line_ps, true);
					helper.setVisible(R.id.view_line_px, false);
				} else {
					orderTime(helper, data.getClaimPickupDate());
					helper.setVisible(R.id.view_line_b, false);
					helper.setVisible(R.id.view_line_p, true);
					helper.setVisible(R.id.view_line_ps, true);
					helper.setVisible(R.id.view_line_px, true);
				}
			}
		} else {
			orderTime(helper, data.getClaimPickupDate());
			helper.setVisible(R.id.view_line_b, true);
			helper.setVisible(R.id.view_line_p, false);
			helper.setVisible(R.id.view_line_ps, false);
			helper.setVisible(R.id.view_line_px, false);
		}
		
        if (mSendOrderType == SendOrderFragment.TYPE_NORMAL) {
			TextView couponTv = helper.getView(R.id.tv_coupon);
			if (!TextUtils.isEmpty(data.getCouponNo())) {
				helper.setVisible(R.id.tv_coupon, true);
				couponTv.setText("已优惠" + data.getCouponMoney() + "元");
			} else {
				helper.setVisible(R.id.tv_coupon, false);
			}
		} else {
			helper.setVisible(R.id.tv_coupon, false);
		}
        
        // The delete button is routed to the base adapter's item-child click listener.
        helper.setOnClickListener(R.id.btn_delete, new BaseRecyclerAdapter.OnAdapterItemChildClickListener());
        
        // This runs after the connector logic, so for the only row and the last row it overrides
        // the p and b lines chosen above.
        if (getList().size() == 1) {
        	helper.getConvertView().setBackgroundResource(R.drawable.bg_white_shape);
        	helper.setVisible(R.id.view_line_p, false);
        	helper.setVisible(R.id.view_line_b, false);
		} else if (helper.getDataPosition() == 0) {
			helper.getConvertView().setBackgroundResource(R.drawable.bg_white_half_top_shape);
		} else if (helper.getDataPosition() == getList().size() - 1) {
			helper.getConvertView().setBackgroundResource(R.drawable.bg_white_half_bottom_shape);
			helper.setVisible(R.id.view_line_p, false);
			helper.setVisible(R.id.view_line_b, false);
		} else {
			helper.getConvertView().setBackgroundResource(R.color.white);
		}
    }
    
    private void orderTime(RecyclerViewHolder helper ,String dateTime) {
    	// An empty time or the string "0" hides the pickup-time line.
    	if (TextUtils.isEmpty(dateTime) || "0".equals(dateTime)) {
    		helper.setVisible(R.id.tv_ordertime, false);
		} else {
			helper.setText(R.id.tv_ordertime, "预约取货" + "   " + dateTime);
			helper.setVisible(R.id.tv_ordertime, true);
		}
	}
	
	public void setSendOrderType(int type) {
		this.mSendOrderType = type;
	}
    
    @Override
    public void onMove(int fromPosition, int toPosition) {
    	
    	int dataSize = getList().size();
    	// Accepted positions run from 1 to dataSize, matching list indices 0 to dataSize - 1.
    	// Position 0 and anything larger are ignored.
    	if (fromPosition <= 0 || toPosition <= 0 || fromPosition > dataSize || toPosition > dataSize) {
			return;
		}
		
    	if (fromPosition < toPosition) {
    		if (fromPosition == dataSize) {
				return;
			}
			
			// Moving down bubbles the item forward. From 1 to 3 in [A,B,C], swap(0,1) gives
			// [B,A,C] and swap(1,2) gives [B,C,A], so A lands at index 2, which is toPosition - 1.
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(getList(), i - 1, i);
			}
		} else if (fromPosition > toPosition) {
			if (fromPosition <= toPosition) {
				return;
			}
			
			// Moving up bubbles it back. From 3 to 1 in [A,B,C], swap(2,1) gives [A,C,B] and
			// swap(1,0) gives [C,A,B], so C lands at index 0.
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(getList(), i - 1, i - 2);
			}
		} else {
			return;
		}
    	// The raw positions are notified, keeping the one-place offset from list indices.
    	notifyItemMoved(fromPosition,toPosition);
    	
    }

    @Override
    public void onSwiped(int position) {
    	// The swiped position is 1-based like onMove, so list index is position - 1. An index
    	// outside the list throws from List.remove.
    	getList().remove(position - 1);
        // The raw position is notified, matching the offset that onMove uses.
        notifyItemRemoved(position);
    }
}
