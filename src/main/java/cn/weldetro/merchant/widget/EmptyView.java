/*
 * A vertical, centred layout inflated from widget_empty_view that holds an image and a line of
 * tips; callers set both after construction.
 */
package cn.weldetro.merchant.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;

/**
 * 空页面: a picture above a line of tips, centred. Handed to PageLoadingLayout.setEmptyView.
 */
public class EmptyView extends LinearLayout {

    private ImageView mImageView;
    private TextView mTipsTextView;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The layout's children are added to this view itself, and the lookups below find them by
        // id, so both ids must exist in widget_empty_view.
        inflate(context, R.layout.widget_empty_view, this);
        mImageView = (ImageView) findViewById(R.id.empty_view_image);
        mTipsTextView = (TextView) findViewById(R.id.empty_view_tips);
    }

    public void setTips(String tips) {
        mTipsTextView.setText(tips);
    }

    /**
     * 设置提示图片
     */
    public void setCurrentBackground(int drawableRes) {
        mImageView.setImageResource(drawableRes);
    }
}
