/*
 * Stacks one OrderCommonView per list entry vertically on a shared background, and hides itself
 * when the list is null or empty. Each setter stores its value and rebuilds every child, so
 * setData, setIsNeedLine and setIsRight may be called in any order and the last values win. A
 * child shows a divider unless it is the last row or dividers are turned off.
 */
package cn.weldetro.merchant.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.weldetro.common.util.DensityUtil;
import cn.weldetro.merchant.R;

import java.util.List;

/**
 * 通用条目控件 list
 */
public class OrderCommonListView extends LinearLayout {

    private Context mContext;
    private List<OrderCommonView.OrderCommonModule> mList;
    private boolean isNeedLine = true;
    private boolean isRight = false;

    public OrderCommonListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
        initView();
    }

    public OrderCommonListView(Context context) {
        this(context, null);
    }

    public OrderCommonListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_orderdetail);
    }


    private void initView() {

    }

    public void setData(List<OrderCommonView.OrderCommonModule> list) {
        mList = list;
        update();
    }

    private void update() {
        // Children are rebuilt from scratch on each call, so earlier rows never linger.
        removeAllViews();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                OrderCommonView childView = createView(mList.get(i));
                if (childView != null) {
                    if (isNeedLine) {
                        // The last row drops its divider so no line follows the final entry.
                        if (i == mList.size() - 1) {
                            childView.setIsNeedLine(false);
                        } else {
                            childView.setIsNeedLine(true);
                        }
                    } else {
                        childView.setIsNeedLine(false);
                    }
                    childView.setIsRight(isRight);
                    // Every row gets 15dp top padding, and whichever row is last also gets 15dp
                    // bottom padding. With three items, rows 0 and 1 have top padding only and row
                    // 2 has both; a single item gets both.
                    if (mList.size() > 1) {
                        if (i == mList.size() - 1) {
                            childView.setPadding(0, DensityUtil.dipToPx(mContext, 15), 0,
                                    DensityUtil.dipToPx(mContext, 15));
                        } else {
                            childView.setPadding(0, DensityUtil.dipToPx(mContext, 15), 0, 0);
                        }
                    } else {
                        childView.setPadding(0, DensityUtil.dipToPx(mContext, 15), 0,
                                DensityUtil.dipToPx(mContext, 15));
                    }

                    addView(childView);
                }
            }
            setVisibility(VISIBLE);
        } else {
            // A null or empty list hides the whole block rather than leaving an empty background.
            setVisibility(GONE);
        }
    }

    public void setIsNeedLine(boolean isNeedLine) {
        this.isNeedLine = isNeedLine;
        update();
    }

    public void setIsRight(boolean isRight) {
        this.isRight = isRight;
        update();
    }

    private OrderCommonView createView(OrderCommonView.OrderCommonModule data) {
        OrderCommonView orderCommonView = new OrderCommonView(mContext);
        orderCommonView.setData(data);
        return orderCommonView;
    }

}
