/*
 * Lays goods images out in one horizontal row, one ImageView per non-null list entry. Each image
 * is square and sized so that four images and three gaps fill the available width. setData(List)
 * rebuilds the children, then requests a redraw, choosing between invalidate and postInvalidate by
 * comparing the current thread's name with the name recorded at construction. onMeasure recomputes
 * the size and replaces every child's layout params on each pass.
 */
package cn.weldetro.merchant.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.weldetro.common.modules.imageload.ImageFetcher;
import cn.weldetro.common.util.DensityUtil;
import cn.weldetro.merchant.model.OrderDetailResponse;

import java.util.List;

public class GoodsImgOrderDetailView extends LinearLayout {

    private Context mContext;
    private int mPaddingSpace;
    private int mImageViewWidth;
    private int mImageViewHeight;
    /**
     * Number of slots used in the size formula; nothing limits how many children are added.
     */
    private int mMaxCount = 4;
    private List<OrderDetailResponse.ImgListBean> list;
    private String mMainThreadName;

    public GoodsImgOrderDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
        initView();
    }

    public GoodsImgOrderDetailView(Context context) {
        this(context, null);
    }

    public GoodsImgOrderDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mPaddingSpace = DensityUtil.dipToPx(mContext, 15);
        // Records the constructing thread's name so checkMainThread can later tell whether setData
        // runs on that same thread.
        mMainThreadName = Thread.currentThread().getName();
        setOrientation(HORIZONTAL);
    }


    private void initView() {

    }

    public void setData(OrderDetailResponse data) {

    }

    public void setData(List<OrderDetailResponse.ImgListBean> list) {
        this.list = list;
        addChildView();
        if (checkMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private void addChildView() {
        // All children are removed first, so each call replaces the row; a null list leaves it
        // empty.
        removeAllViews();
        if (list != null) {

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    ImageView childView = createChildView(list.get(i));
                    addView(childView);
                }
            }
        }
    }

    private ImageView createChildView(OrderDetailResponse.ImgListBean imageEntity) {
        ImageView imageView = new ImageView(mContext);
        if (!TextUtils.isEmpty(imageEntity.ImgUrl)) {
            // An image is requested only for a non-empty URL; otherwise the ImageView stays blank
            // but still takes a slot.
            ImageFetcher.getInstance().loadByRound(imageEntity.ImgUrl, imageView, 0, 0);
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return imageView;
    }

    private boolean checkMainThread() {
        String threadName = Thread.currentThread().getName();
        // Threads are compared by name only, not by Thread identity.
        if (threadName.equals(mMainThreadName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Side = (available width - 3 gaps) / 4, rounded. For example, 400px available with a 45px
        // gap gives (400 - 135) / 4 + 0.5 = 66.75, so each image is 66x66.
        mImageViewWidth = mImageViewHeight = (int) ((sizeWidth - mPaddingSpace * (mMaxCount - 1) + 0f) / mMaxCount + 0.5);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(mImageViewWidth, mImageViewHeight);
            // Every child except the one at index mMaxCount gets the gap as its right margin.
            if (i != mMaxCount) {
                layoutParams.rightMargin = mPaddingSpace;
            }
            childView.setLayoutParams(layoutParams);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
