/*
 * Fills the header of one order list row: the order number, an optional order-style tag, a payment
 * tip, and a status text chosen from orderState.
 */
package cn.weldetro.merchant.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.OrderListResponse;

public class OrderListItemTag extends RelativeLayout {

    private TextView tv_pay_status;
    private TextView tv_pay_tips;
    private TextView tv_order_style;
    private TextView tv_order_num;
    private RelativeLayout ll_bg;

    public OrderListItemTag(Context context) {
        super(context);
        init(context);
    }

    public OrderListItemTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderListItemTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        // inflate with a non-null root attaches the layout and returns that root, so ll_bg refers
        // to this view itself and the lookups search its new children.
        ll_bg = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_order_list_item_tag, this);
        tv_pay_status = (TextView)ll_bg.findViewById(R.id.tv_pay_status);
        tv_pay_tips = (TextView)ll_bg.findViewById(R.id.tv_pay_tips);
        tv_order_style = (TextView)ll_bg.findViewById(R.id.tv_order_style);
        tv_order_num = (TextView)ll_bg.findViewById(R.id.tv_order_num);
    }

    public void setData(OrderListResponse.OrderBean orderBean) {

        // A non-null packsID shows the style tag and takes the number from packsNumber; otherwise
        // the tag is hidden and goodsNum is used.
        if(orderBean.packsID != null) {
            tv_order_style.setVisibility(View.VISIBLE);
            tv_order_num.setText("订单编号：" + orderBean.packsNumber);
        }else{
            tv_order_style.setVisibility(View.GONE);
            tv_order_num.setText("订单编号："+orderBean.goodsNum);
        }
        // The payment tip is shown only for unpaid orders (-2) and hidden for all others.
        if(orderBean.orderState == -2) {
            tv_pay_tips.setVisibility(View.VISIBLE);
        }else{
            tv_pay_tips.setVisibility(View.GONE);
        }
        // State codes -2, 0, 1, 2, 3 and 6 each get their own label; any other code, for example 4
        // or 5, falls through to the default label.
        switch (orderBean.orderState) {
            case -2:
                tv_pay_status.setText("待支付");
                break;
            case 0:
                tv_pay_status.setText("待接单");
                break;
            case 1:
                tv_pay_status.setText("待取货");
                break;
            case 2:
                tv_pay_status.setText("已取消");
                break;
            case 3:
                tv_pay_status.setText("待送达");
                break;
            case 6:
                tv_pay_status.setText("已完成");
                break;
            default:
                tv_pay_status.setText("未完成");
                break;
        }
    }
}
