/*
 * A FrameLayout that inflates the order-count layout; setSendOrderCount writes the count followed
 * by a fixed suffix into tv_count and makes that view visible.
 */
package cn.weldetro.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;

public class SendOrderSendingCountLayout extends FrameLayout {

    private Context mContext;

    private TextView tv_count,tv_status;

    public SendOrderSendingCountLayout(Context context) {
        super(context);
        init(context);
    }

    public SendOrderSendingCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendOrderSendingCountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_send_order_count,this);

        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_status = (TextView) findViewById(R.id.tv_status);

    }

    /**
     * The count is joined straight onto the suffix with no space, e.g. 3 gives "3" immediately
     * followed by the suffix; zero and negative values are written out the same way.
     */
    public void setSendOrderCount(int count){
        tv_count.setText(count + "\u4e2a\u8ba2\u5355");
        tv_count.setVisibility(VISIBLE);
    }

}
