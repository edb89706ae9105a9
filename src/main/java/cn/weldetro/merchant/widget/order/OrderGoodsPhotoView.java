/*
 * Wraps a GoodsImgOrderDetailView that shows an order's goods photos. setData stores the order,
 * and update() passes its imgList to the inner view, hiding this wrapper when there is nothing to
 * show.
 */
package cn.weldetro.merchant.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.OrderDetailResponse;

import java.util.List;

/**
 *商品照片
 */
public class OrderGoodsPhotoView extends RelativeLayout {

    private Context mContext;

    private GoodsImgOrderDetailView mPhotoView;

    private OrderDetailResponse mData;

    public OrderGoodsPhotoView(Context context) {
        this(context, null);
    }

    public OrderGoodsPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderGoodsPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initView();
    }

    private void init() {
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this view, so the lookup below finds
        // the inner photo view.
        LayoutInflater.from(mContext).inflate(R.layout.view_orderdetail_goods_img, this);
        mPhotoView = (GoodsImgOrderDetailView) findViewById(R.id.view_orderdetail_img);
    }

    public void setData(OrderDetailResponse data) {
        mData = data;
        update();
    }

    private void update() {
        // A null order, a null imgList or an empty imgList all hide the wrapper; the inner view
        // only gets data when at least one image exists.
        if (mData != null) {
            List<OrderDetailResponse.ImgListBean> goodsImageBeans = mData.imgList;
            if (goodsImageBeans!=null && goodsImageBeans.size()>0) {
                mPhotoView.setData(mData.imgList);
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }
}
