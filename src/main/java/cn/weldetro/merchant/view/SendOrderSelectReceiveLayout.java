/*
 * A compound view for the receiver section that shows exactly one of three states: a new-order
 * text, an add-order text, or a tips panel. Each show method hides the other two. The view starts
 * in the new-order state, and one click listener can serve both texts.
 */
package cn.weldetro.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;

public class SendOrderSelectReceiveLayout extends FrameLayout {

	private Context mContext;

	private TextView tv_add_order_1;
	private TextView tv_add_order_2;

	private View layout_add_order_tips;


	public SendOrderSelectReceiveLayout(Context context) {
		super(context);
		init(context);
	}

	public SendOrderSelectReceiveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SendOrderSelectReceiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// The layout is inflated into this frame itself, so the findViewById calls below find its
		// children.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_sendorder_selecte_recevice_address, this);

		tv_add_order_1 = (TextView) findViewById(R.id.tv_add_order_1);
		tv_add_order_2 = (TextView) findViewById(R.id.tv_add_order_2);

		layout_add_order_tips = findViewById(R.id.layout_add_order_tips);

		// This initial state matches what showNewOrder produces.
		tv_add_order_1.setVisibility(View.VISIBLE);
		tv_add_order_2.setVisibility(View.GONE);
		layout_add_order_tips.setVisibility(View.GONE);
	}

	/**
	 * Both texts share this listener. The tips panel gets none, so the view has no handled click
	 * in the tips state.
	 */
	public void setSelectListener(OnClickListener clickListener) {
		tv_add_order_1.setOnClickListener(clickListener);
		tv_add_order_2.setOnClickListener(clickListener);
	}

	public void showNewOrder() {
		// The guard checks only this text. When it is already visible, nothing changes. After
		// showAddTips has hidden it, the guard passes again.
		if (tv_add_order_1.getVisibility() == View.GONE) {
			tv_add_order_1.setVisibility(View.VISIBLE);
			tv_add_order_2.setVisibility(View.GONE);
			layout_add_order_tips.setVisibility(View.GONE);
		}
	}
	

	public void showAddOrder() {
		if (tv_add_order_2.getVisibility() == View.GONE) {
			tv_add_order_1.setVisibility(View.GONE);
			tv_add_order_2.setVisibility(View.VISIBLE);
			layout_add_order_tips.setVisibility(View.GONE);
		}
	}
	
	public void showAddTips() {
		if (layout_add_order_tips.getVisibility() == View.GONE) {
			tv_add_order_1.setVisibility(View.GONE);
			tv_add_order_2.setVisibility(View.GONE);
			layout_add_order_tips.setVisibility(View.VISIBLE);
		}
	}

}
