/*
 * Shows the courier assigned to an order: photo, name, delivered-order count, a rating with its
 * value coloured, and a tappable phone row. setData(OrderDetailResponse) copies the courier fields
 * into an OrderDetailExpressInfo and passes it to setData(OrderDetailExpressInfo), which stores it
 * and calls update() to fill the inflated child views. Afterwards the order state decides whether
 * the whole view and the phone row are visible. onClick reads the same stored holder, so the phone
 * row can only dial after setData has run with a non-empty phone.
 */
package cn.weldetro.merchant.widget.order;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.common.modules.imageload.ImageFetcher;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.OrderDetailResponse;
import cn.weldetro.merchant.utils.Tools;

/**
 * 自由快递人信息
 * Display the express information（快递详情View）
 */
public class OrderDetailExpressInfoView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private LinearLayout mRootView;
    private ImageView mImgView;
    private TextView mNameView;
    private ImageView mImgYouXuan;
    private TextView mOrderCountView;
    private TextView mEvaluateView;
    /**
     * Last courier passed to setData; update() reads it for display and onClick reads it for the
     * number to dial.
     */
    private OrderDetailExpressInfo data;
    private LinearLayout ll_orderdetail_phone;
    private Object obj;

    /**
     * Holder for the courier fields this view shows; setData(OrderDetailResponse) fills every
     * field except youXuan, which then keeps its default false.
     */
    public static class OrderDetailExpressInfo {

        private String imgUrl;
        private String name;
        private String orderCount;
        private String evaluate;
        private String id;
        private String phone;
        private boolean youXuan;

        public boolean isYouXuan() {
            return youXuan;
        }

        public void setYouXuan(boolean youXuan) {
            this.youXuan = youXuan;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    public OrderDetailExpressInfoView(Context context) {
        this(context, null);
    }

    public OrderDetailExpressInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so inflation and the view lookups in initView run
     * once, whichever constructor the framework calls.
     */
    public OrderDetailExpressInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initView();
    }

    private void init() {

    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // the findViewById calls below search those children directly.
        LayoutInflater.from(mContext).inflate(R.layout.view_orderdetail_express_info, this);
        mRootView = (LinearLayout) findViewById(R.id.ll_orderdetail_express_info);
        mImgView = (ImageView) findViewById(R.id.iv_orderdetail_express_img);
        ll_orderdetail_phone = (LinearLayout) findViewById(R.id.ll_orderdetail_phone);
        mNameView = (TextView) findViewById(R.id.tv_orderdetail_express_name);
        mImgYouXuan = (ImageView) findViewById(R.id.iv_orderdetail_express_youxuan);
        mOrderCountView = (TextView) findViewById(R.id.tv_orderdetail_express_order_count);
        mEvaluateView = (TextView) findViewById(R.id.tv_orderdetail_express_evaluate);

        // Both the card and the phone row send taps to onClick, which acts only on the phone row
        // id.
        mRootView.setOnClickListener(this);
        ll_orderdetail_phone.setOnClickListener(this);

    }

    /**
     * A null order, or one with an empty courierId, hides the whole view. Otherwise the courier
     * card is filled and shown, and the phone row is hidden for cancelled or completed orders and
     * shown for every other state.
     */
    public void setData(OrderDetailResponse order) {
        obj = order;
        if (order != null) {
            if (!TextUtils.isEmpty(order.courierId)) {
                OrderDetailExpressInfo orderDetailExpressInfo = new OrderDetailExpressInfo();
                orderDetailExpressInfo.setEvaluate(order.courierGoodComment);
                orderDetailExpressInfo.setImgUrl(order.courierHeadUrl);
                orderDetailExpressInfo.setName(order.courierName);
                orderDetailExpressInfo.setOrderCount(order.courierAllCount);
                orderDetailExpressInfo.setPhone(order.courierMobile);
                orderDetailExpressInfo.setId(order.courierId);
                // The overload below stores the holder and runs update() before the visibility
                // changes that follow.
                setData(orderDetailExpressInfo);
                setVisibility(VISIBLE);
                //如果订单未取消  并且订单 未完成 , 电话显示
                if(order.orderState==OrderDetailResponse.OrderState.Cancel.getStatus() || order.orderState == OrderDetailResponse.OrderState.Done.getStatus()){
                    ll_orderdetail_phone.setVisibility(GONE);
                }else{
                    ll_orderdetail_phone.setVisibility(VISIBLE);
                }
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void setData(OrderDetailExpressInfo data) {
        this.data = data;
        update();
    }

    /**
     * When data is null nothing is touched, so the views keep whatever they showed before.
     */
    private void update() {
        if (data != null) {
            // An empty image URL falls back to the bundled default head drawable instead of a
            // network load.
            if (!TextUtils.isEmpty(data.getImgUrl())) {
                ImageFetcher.getInstance().loadByCircle(data.getImgUrl(), mImgView);
            } else {
                mImgView.setImageResource(R.drawable.default_express_head);
            }

            mNameView.setText("自由快递人：" + data.getName());

            if (data.isYouXuan()) {
                mImgYouXuan.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the neighbouring views do
                // not shift.
                mImgYouXuan.setVisibility(INVISIBLE);
            }

            mOrderCountView.setText("已配送订单：" + data.getOrderCount());

            String evaluateTitle = "好评率：";
            String evaluate = evaluateTitle + data.getEvaluate();

            // Only the value after the label is coloured. With the 4-character label and an
            // evaluate of "98%", the text has length 7 and the span covers indices 4 to 7.
            SpannableString evaluateStr = new SpannableString(evaluate);
            evaluateStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),
                    evaluateTitle.length(), evaluate.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mEvaluateView.setText(evaluateStr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_orderdetail_phone:
                // Dialing needs both a stored holder and a non-empty phone; otherwise the tap is
                // ignored.
                if (data != null && !TextUtils.isEmpty(data.getPhone())) {
                    Tools.callSystemDialAction(mContext, data.getPhone());
                }
                break;
        }
    }
}
