/*
 * Shows a two-button bar under an order detail and derives from the order state which buttons
 * appear, their labels and the action each click reports. setData stores the response and rebuilds
 * the bar at once. Clicks go to the registered BottomMenuOnClickListener along with that side's
 * current action and dataObj. The action fields keep whatever the latest state that set them
 * chose, and states that hide the bar leave them unchanged.
 */
package cn.weldetro.merchant.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.OrderDetailResponse;

import java.io.Serializable;

public class BottomMenuOrderDetailView extends RelativeLayout {

    private Context mContext;
    private TextView tv_orderdetail_bottom_menu_left;
    private TextView tv_orderdetail_bottom_menu_right;
    private BottomMenuOnClickListener listener;
    private OrderDetailResponse orderDetailResponse;
    private Object dataObj;
    private BottomAction leftAction;
    private BottomAction rightAction;

    public BottomMenuOrderDetailView(Context context) {
        this(context, null);
    }

    public BottomMenuOrderDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenuOrderDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
        initView();
    }

    private void init() {
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_orderdetail_bottom_menu, this);
        tv_orderdetail_bottom_menu_left = (TextView) findViewById(R.id.tv_orderdetail_bottom_menu_left);
        tv_orderdetail_bottom_menu_right = (TextView) findViewById(R.id.tv_orderdetail_bottom_menu_right);
        // Clicks are dropped while no listener is registered; the action is read at click time, so
        // it reflects the most recent setData.
        tv_orderdetail_bottom_menu_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(leftAction, dataObj);
                }
            }
        });
        tv_orderdetail_bottom_menu_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(rightAction, dataObj);
                }
            }
        });
    }

    public void setData(OrderDetailResponse orderDetailResponse) {
        this.orderDetailResponse = orderDetailResponse;
        // The response must not be null, because updateView reads its orderState directly.
        updateView();
    }

    private void updateView() {
        // Defaults are restored first because each branch changes only some properties; without
        // this, a GONE or colour from an earlier state would carry over.
        tv_orderdetail_bottom_menu_left.setTextColor(getResources().getColor(R.color.orange));
        setVisibility(View.VISIBLE);
        tv_orderdetail_bottom_menu_right.setVisibility(View.VISIBLE);
        // Cancelled, delivery and done states hide the whole bar.
        if (orderDetailResponse.orderState == OrderDetailResponse.OrderState.Cancel.getStatus()
                || orderDetailResponse.orderState == OrderDetailResponse.OrderState.Delivery.getStatus()) {
            setVisibility(View.GONE);
        } else if (orderDetailResponse.orderState == OrderDetailResponse.OrderState.Done.getStatus()) {
            setVisibility(View.GONE);
        } else if(orderDetailResponse.orderState == OrderDetailResponse.OrderState.WaitPay.getStatus()){
            tv_orderdetail_bottom_menu_left.setText("取消订单");
            tv_orderdetail_bottom_menu_right.setText("立即支付");
            leftAction = BottomAction.CANCEL;
            rightAction  = BottomAction.REPAY;
        }else {
            // Any other state shows only the left cancel button, in a different text colour from
            // the orange default.
            tv_orderdetail_bottom_menu_right.setVisibility(View.GONE);
            tv_orderdetail_bottom_menu_left.setText("取消订单");
            tv_orderdetail_bottom_menu_left.setTextColor(getResources().getColor(R.color.text_ff_33));
            leftAction = BottomAction.CANCEL;
        }
    }

    /**
     * 设置底部按钮点击监听
     *
     * @param listener
     */
    public void setBottomMenuOnClickListener(BottomMenuOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 底部按钮点击监听
     */
    public interface BottomMenuOnClickListener {
        void onLeftClick(BottomAction action, Object dataObj);

        void onRightClick(BottomAction action, Object dataObj);
    }

    /**
     * Of these values, only CANCEL and REPAY are assigned within this class.
     */
    public enum BottomAction implements Serializable {
        // 重新发单
        RESEND,
        // 评价
        COMMENT,
        // 立即支付
        REPAY,
        // 取消订单
        CANCEL,
    }
}
