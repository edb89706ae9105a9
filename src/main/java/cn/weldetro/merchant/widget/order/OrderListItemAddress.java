/*
 * Lays out one order list row's sender and receiver addresses, with a dashed divider on every row
 * except the first. Each constructor inflates the layout through init, and setData binds the
 * addresses and the divider state for a given list position.
 */
package cn.weldetro.merchant.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.OrderListResponse;
import cn.weldetro.merchant.widget.CircleDashLine;

public class OrderListItemAddress extends LinearLayout {


    private CircleDashLine dashLine;
    private TextView tv_address_sender;
    private TextView tv_address_receiver;

    public OrderListItemAddress(Context context) {
        super(context);
        init(context);
    }

    public OrderListItemAddress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderListItemAddress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_list_item_address, this);
        dashLine  = (CircleDashLine)rootView.findViewById(R.id.divide_line);
        // The divider starts hidden; setData then shows it for every position other than 0.
        dashLine.setVisibility(View.GONE);
        tv_address_sender = (TextView)rootView.findViewById(R.id.tv_address_sender);
        tv_address_receiver = (TextView)rootView.findViewById(R.id.tv_address_receiver);
    }

    /**
     * Null or empty addresses are shown as empty strings. The divider is hidden only at position
     * 0, so the first row is the only one without it.
     */
    public void setData(OrderListResponse.OrderBean item, int position) {
        tv_address_sender.setText(TextUtils.isEmpty(item.senderAddress)?"" : item.senderAddress);
        tv_address_receiver.setText(TextUtils.isEmpty(item.receiveAddress)? "" : item.receiveAddress);
        if(position == 0) {
            dashLine.setVisibility(View.GONE);
        }else{
            dashLine.setVisibility(View.VISIBLE);
        }
    }
}
