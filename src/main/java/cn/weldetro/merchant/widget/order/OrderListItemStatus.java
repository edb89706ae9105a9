/*
 * Builds one order row as a compound view. Every constructor inflates the row layout into this
 * layout and stores its three text views. setData then fills them from one order bean: the insert
 * date, an amount chosen by whether a packs number is set and by the order state, and a status
 * label for that state.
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

public class OrderListItemStatus extends RelativeLayout {

    private TextView tv_status;
    private TextView tv_time;
    private TextView tv_price;

    public OrderListItemStatus(Context context) {
        super(context);
        init(context);
    }

    public OrderListItemStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderListItemStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search within it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_list_item_status, this);
        tv_status = (TextView) rootView.findViewById(R.id.tv_status);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        tv_price = (TextView) rootView.findViewById(R.id.tv_price);
    }

    /**
     * The item must be non-null. A null or empty date or amount shows as an empty string rather
     * than "null" or a bare currency sign.
     */
    public void setData(OrderListResponse.OrderBean item) {
        this.tv_time.setText(TextUtils.isEmpty(item.insertDate) ? "" : item.insertDate);
        // Orders with a packs number show the order money (or cancel money), others the plain price
        if (item.packsNumber != null && !(item.packsNumber.equals(""))) {
            this.tv_price.setVisibility(VISIBLE);
            // State 2 is the cancelled case in the switch below, so a cancelled order shows its
            // cancel money instead of its order money.
            if (item.orderState == 2) {
                this.tv_price.setText(TextUtils.isEmpty(item.totalCancelMoney) ? "" : "￥" + item.totalCancelMoney);
            } else {
                this.tv_price.setText(TextUtils.isEmpty(item.orderMoney) ? "" : "￥" + item.orderMoney);
            }


        } else {
            this.tv_price.setVisibility(VISIBLE);
            this.tv_price.setText(TextUtils.isEmpty(item.price) ? "" : "￥" + item.price);
        }


        // Only -2, 2 and 6 have their own labels. Any other state, such as 0 or 5, gets the
        // default label.
        switch (item.orderState) {
            case -2:
                tv_status.setText("待支付");
                break;
            case 2:
                tv_status.setText("已取消");
                break;
            case 6:
                tv_status.setText("已完成");
                break;
            default:
                tv_status.setText("未完成");
        }
    }
}
