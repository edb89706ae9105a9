/*
 * A compound view for the sender section. It inflates its layout, shows the sender address and an
 * optional price tip, and treats the whole view as one click target.
 */
package cn.weldetro.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;

/**
 * 选择寄件人的view
 */
public class SendOrderSelectSendLayout extends FrameLayout {

	private Context mContext;

	private TextView tv_yijia_tips;//价格提示
	
	private TextView tv_send_address;//发件地址
	
	public SendOrderSelectSendLayout(Context context) {
		super(context);
		init(context);
	}

	public SendOrderSelectSendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SendOrderSelectSendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(getContext()).inflate(R.layout.layout_sendorder_selecte_send_address, this);
		
		tv_yijia_tips = (TextView) findViewById(R.id.tv_yijia_tips);
		tv_send_address = (TextView) findViewById(R.id.tv_send_address);
	}

	public void setYijiaTips(String tips){
		tv_yijia_tips.setText(tips);
		// Setting a tip also makes its label visible. Nothing here hides it again.
		tv_yijia_tips.setVisibility(View.VISIBLE);
	}
	public void setAddress(String address){
		tv_send_address.setText(address);
	}
	
	/**
	 * The listener is set on the frame itself rather than on a child, so it handles taps on the
	 * view as a whole.
	 */
	public void setSelectListener(OnClickListener clickListener){
		setOnClickListener(clickListener);
	}

}
