/*
 * Shows an order's receiver, goods and remark as titled rows in a single OrderCommonListView added
 * in code. setData builds a row for each field that has content, skips the rest, and passes the
 * list to the inner view. This view is hidden when the list is empty.
 */
package cn.weldetro.merchant.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.weldetro.common.modules.mediaplayer.PlayStateModle;
import cn.weldetro.merchant.model.OrderDetailResponse;

import java.util.ArrayList;

/**
 * 包裹信息
 */
public class OrderPackageInfoView extends RelativeLayout {

    private Context mContext;
    private OrderCommonListView mOrderCommonListView;

    private Object mData;

    public OrderPackageInfoView(Context context) {
        this(context, null);
    }

    public OrderPackageInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderPackageInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initView();
    }

    private void init() {
    }

    private void initView() {
        // The list view is created and added in code rather than inflated, so it is this layout's
        // only child.
        mOrderCommonListView = new OrderCommonListView(mContext);
        addView(mOrderCommonListView);
    }

    public void setData(OrderDetailResponse data) {

        mData = data;

        ArrayList<OrderCommonView.OrderCommonModule> mList = new ArrayList<OrderCommonView.OrderCommonModule>();


        // The receiver content joins name and mobile with a space, so it is never empty and this
        // row is always added, even when both parts are empty.
        addDataToList(mList, createCommonData(data.receiveName +" "+ data.receiveMobile, "收货人"));
        addDataToList(mList, createCommonData(data.goodsName, "货物信息"));
        addDataToList(mList, createCommonData(data.goodDescription, "备注信息"));
        mOrderCommonListView.setData(mList);
        mOrderCommonListView.setIsNeedLine(false);

        if (mList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }


    /**
     * Null modules, produced for fields without content, are dropped so the list holds only rows
     * to display.
     */
    private void addDataToList(ArrayList<OrderCommonView.OrderCommonModule> mList, OrderCommonView.OrderCommonModule payModule) {
        if (payModule != null) {
            mList.add(payModule);
        }
    }

    /**
     * Returns null unless there is non-empty text or a voice clip; a title alone never creates a
     * row.
     */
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
