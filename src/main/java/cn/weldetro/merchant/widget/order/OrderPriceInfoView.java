/*
 * Lists an order's delivery fee, surcharges and discounts as rows in an OrderCommonListView added
 * in code. setData adds the delivery fee first. It then adds each optional amount in a fixed
 * order, but only when that amount parses to a number above zero. Finally it passes the rows to
 * the inner view and hides this view if no row was built.
 */
package cn.weldetro.merchant.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.weldetro.common.modules.mediaplayer.PlayStateModle;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.OrderDetailResponse;

import java.util.ArrayList;

/**
 * 支付相关信息
 */
public class OrderPriceInfoView extends RelativeLayout {

    private Context mContext;
    private OrderCommonListView mOrderCommonListView;

    private Object mData;

    public OrderPriceInfoView(Context context) {
        this(context, null);
    }

    public OrderPriceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderPriceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initView();
    }

    private void init() {
    }

    private void initView() {
        mOrderCommonListView = new OrderCommonListView(mContext);
        addView(mOrderCommonListView);
    }

    public void setData(OrderDetailResponse data) {

        mData = data;

        ArrayList<OrderCommonView.OrderCommonModule> mList = new ArrayList<OrderCommonView.OrderCommonModule>();

        //订单详情里价格都显示货币符号
        // 配送费:快递费用，不加颜色
        addDataToList(mList, createCommonData("¥" + data.peisongMoney, "配送费用"));
        //自动溢价（恶劣天气）
        try {
            // Each optional fee follows one pattern: parse it, keep values above zero, and swallow
            // any exception so that a null or non-numeric field omits the row instead of failing.
            // For example "3.5" adds a row reading ¥3.5, while "0" and "abc" add nothing.
            if (Double.parseDouble(data.weather_fee) > 0) {
                addDataToList(mList, createCommonData("¥" + data.weather_fee, "自动溢价（恶劣天气）"));
            }
        } catch (Exception e) {
        }
        //加小费:订单的小费费用，不加颜色
        try {
            if (Double.parseDouble(data.serviceFees) > 0) {
                addDataToList(mList, createCommonData("¥" + data.serviceFees, "加小费"));
            }
        } catch (Exception e) {
        }

        //过桥费
        try {
            if (Double.parseDouble(data.cross_river_fee) > 0) {
                addDataToList(mList, createCommonData("¥" + data.cross_river_fee, "过桥费"));
            }
        } catch (Exception e) {
        }

        //优惠券抵扣
        try {
            // Deductions are shown with a leading minus; a youhuiMoney of "5" becomes -¥5.
            if (Double.parseDouble(data.youhuiMoney) > 0) {
                addDataToList(mList, createCommonData("-¥" + data.youhuiMoney, "优惠券抵扣"));
            }
        } catch (Exception e) {
        }

        //打折等级优惠
        try {
            if (Double.parseDouble(data.business_discount_fee) > 0) {
                addDataToList(mList, createCommonData("-¥" + data.business_discount_fee, "折扣等级优惠"));
            }
        } catch (Exception e) {
        }

        //红包抵扣
        if (!TextUtils.isEmpty(data.preferFee)) {//红包费用不为空
            // The emptiness check above skips parsing when the red packet amount is absent; the
            // title comes from a string resource instead of a literal.
            try {
                if (Double.parseDouble(data.preferFee) > 0) {
                    addDataToList(mList, createCommonData("-¥" + data.preferFee, getResources().getString(R.string.RedPacketReduce)));
                }
            } catch (Exception e) {
            }
        }

        // Rows appear in the order they were added: delivery fee, weather surcharge, tip, bridge
        // fee, coupon, discount level, red packet.
        mOrderCommonListView.setData(mList);
        mOrderCommonListView.setIsNeedLine(false);
        mOrderCommonListView.setIsRight(true);

        if (mList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }


    /**
     * Drops the null that createCommonData returns for empty content with no voice, so only real
     * rows reach the list.
     */
    private void addDataToList(ArrayList<OrderCommonView.OrderCommonModule> mList, OrderCommonView.OrderCommonModule payModule) {
        if (payModule != null) {
            mList.add(payModule);
        }
    }

    private OrderCommonView.OrderCommonModule createCommonData(String content, PlayStateModle voice, String title) {
        OrderCommonView.OrderCommonModule module = null;
        if (!TextUtils.isEmpty(content) || voice != null) {
            module = new OrderCommonView.OrderCommonModule();

            module.setTitle(title);
            module.setContent(content);
            module.setPlayStateModle(voice);
        }
        return module;
    }

    private OrderCommonView.OrderCommonModule createCommonData(String content, String title) {
        return createCommonData(content, null, title);
    }

    private OrderCommonView.OrderCommonModule createCommonData(PlayStateModle voice, String title) {
        return createCommonData(null, voice, title);
    }
}
