/*
 * Shows the price of one order list row and, for some states, an action button that reports to a
 * PayOrRepeatListener. setData picks the amount to display from packsNumber and orderState, then
 * sets the button text and click handler by state. The listener is read when the button is tapped,
 * so it may be set before or after setData.
 */
package cn.weldetro.merchant.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.OrderListResponse;

public class OrderListItemPrice extends RelativeLayout {

    private TextView tv_status;
    private TextView tv_press;
    private TextView tv_price;

    /**
     * Receives pay and repeat taps; may stay null, in which case button taps do nothing.
     */
    private PayOrRepeatListener mPayOrRepeatListener;

    public OrderListItemPrice(Context context) {
        super(context);
        init(context);
    }

    public OrderListItemPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderListItemPrice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_list_item_price, this);
        tv_status = (TextView) rootView.findViewById(R.id.tv_status);
        tv_press = (TextView) rootView.findViewById(R.id.tv_press);
        tv_price = (TextView) rootView.findViewById(R.id.tv_price);
    }

    public void setData(final OrderListResponse.OrderBean item) {
        // Rows without a packsNumber show price. Rows with one show totalCancelMoney when
        // orderState is 2 and orderMoney otherwise. An empty amount is shown as an empty string
        // rather than a bare currency sign.
        if (item.packsNumber == null || item.packsNumber.equals("")) {
            tv_price.setVisibility(View.VISIBLE);
            tv_price.setText(TextUtils.isEmpty(item.price) ? "" : "¥" + item.price);
        } else {
            tv_price.setVisibility(View.VISIBLE);
            if (item.orderState == 2) {
                tv_price.setText(TextUtils.isEmpty(item.totalCancelMoney) ? "" : "¥" + item.totalCancelMoney);
            } else {
                tv_price.setText(TextUtils.isEmpty(item.orderMoney) ? "" : "¥" + item.orderMoney);
            }
        }

        // State -2 turns the button into a pay action and state 2 into a resend action; every
        // other state hides it. The handler is replaced on each call, so a reused row always
        // reports the item it was last bound to.
        switch (item.orderState) {
            case -2:
                tv_press.setVisibility(View.VISIBLE);
                tv_press.setText("去支付");
                tv_press.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mPayOrRepeatListener != null){
                            mPayOrRepeatListener.pay(v, item);
                        }
                    }
                });
                break;
            case 2:
                tv_press.setVisibility(View.VISIBLE);
                tv_press.setText("重新发单");
                tv_press.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mPayOrRepeatListener != null){
                            mPayOrRepeatListener.repeat(v, item);
                        }
                    }
                });
                break;
            default:
                tv_press.setVisibility(View.GONE);
                break;
        }
    }

    public void setPayOrRepeatListener(PayOrRepeatListener payOrRepeatListener){
        this.mPayOrRepeatListener = payOrRepeatListener;
    }

    /**
     * Callbacks for the two button actions; each receives the tapped view and the bound order.
     */
    public interface PayOrRepeatListener{
        public void repeat(View view, OrderListResponse.OrderBean item);
        public void pay(View view, OrderListResponse.OrderBean item);
    }
}
