/*
 * Renders one labelled row of an order detail: a title, content in either a left or a
 * right-aligned text view, an optional clickable icon, and a divider. Display comes from the
 * OrderCommonModule passed to setData together with the isNeedLine and isRight flags. Each setter
 * stores its value and calls update, which reapplies the visibility of every part, so the flags
 * may be set before or after the data. A null module hides the whole row.
 */
package cn.weldetro.merchant.widget.order;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.common.modules.mediaplayer.PlayStateModle;
import cn.weldetro.merchant.R;

/**
 * 通用条目控件
 */
public class OrderCommonView extends RelativeLayout {

    private Context mContext;
    private TextView mTitleView;
    private TextView mContentTextView;
    private ImageView mRightImageView;
    private OrderCommonModule data;
    private View mLineView;
    private boolean isNeedLine;
    private boolean isRight;
    private TextView tv_orderdetail_text_right;

    public OrderCommonView(Context context) {
        this(context, null);
    }

    public OrderCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
        initView();
    }

    private void init() {
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_orderdetail_commonview, this);
        mTitleView = (TextView) findViewById(R.id.tv_orderdetail_title);
        mContentTextView = (TextView) findViewById(R.id.tv_orderdetail_text);
        tv_orderdetail_text_right = (TextView) findViewById(R.id.tv_orderdetail_text_right);
        mRightImageView = (ImageView) findViewById(R.id.iv_orderdetail_button);
        mLineView = findViewById(R.id.view_line);
    }

    public void setData(OrderCommonModule data) {
        this.data = data;
        update();
    }

    private void update() {
        // All parts are recomputed from the current module and flags on every call.
        if (data != null) {
            mTitleView.setText(data.getTitle());
            if (!TextUtils.isEmpty(data.getContent())) {
                // With isRight, the content goes into the right-aligned text view and the left one
                // is hidden; otherwise the reverse. Empty content hides both.
                if (isRight) {
                    // The right text turns orange only for one exact trimmed title string; other
                    // titles leave its colour as it was.
                    if (mTitleView.getText().toString().trim().equals("优惠券抵扣")) {
                        tv_orderdetail_text_right.setTextColor(getResources().getColor(R.color.orange));
                    }

                    mContentTextView.setVisibility(GONE);
                    tv_orderdetail_text_right.setText(data.getContent());
                    tv_orderdetail_text_right.setVisibility(VISIBLE);
                } else {
                    tv_orderdetail_text_right.setVisibility(GONE);
                    mContentTextView.setText(data.getContent());
                    mContentTextView.setVisibility(VISIBLE);
                }
            } else {
                mContentTextView.setVisibility(GONE);
                tv_orderdetail_text_right.setVisibility(GONE);
            }
            // A resId of 0 means no icon; otherwise the module's listener is attached and the icon
            // is shown.
            if (data.getResId() != 0) {
                mRightImageView.setOnClickListener(data.getListener());
                mRightImageView.setImageResource(data.getResId());
                mRightImageView.setVisibility(VISIBLE);
            } else {
                mRightImageView.setVisibility(GONE);
            }
            // The row is hidden when the title is empty and there is no PlayStateModle, even if
            // content is present: a module with only content set produces a GONE row.
            if (TextUtils.isEmpty(data.getTitle()) && (data.getPlayStateModle() == null)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
            if (isNeedLine()) {
                mLineView.setVisibility(VISIBLE);
            } else {
                // INVISIBLE hides the divider but keeps its layout space.
                mLineView.setVisibility(INVISIBLE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private boolean isNeedLine() {
        return isNeedLine;
    }

    /**
     * Shows an icon without touching the module, so the next update hides it again if the module's
     * resId is 0.
     */
    public void setImageView(int res, OnClickListener listener) {
        mRightImageView.setImageResource(res);
        mRightImageView.setOnClickListener(listener);
        mRightImageView.setVisibility(VISIBLE);
    }

    public void setIsNeedLine(boolean isNeedLine) {
        this.isNeedLine = isNeedLine;
        update();
    }

    public void setIsRight(boolean isRight) {
        this.isRight = isRight;
        update();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Data holder for one row; resId 0 means no icon, and PlayStateModle is only checked for null
     * to decide the row's visibility.
     */
    public static class OrderCommonModule {

        private String title;
        private String content;
        private PlayStateModle PlayStateModle;
        private int resId;
        private OnClickListener listener;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public PlayStateModle getPlayStateModle() {
            return PlayStateModle;
        }

        public void setPlayStateModle(PlayStateModle playStateModle) {
            PlayStateModle = playStateModle;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public OnClickListener getListener() {
            return listener;
        }

        public void setListener(OnClickListener listener) {
            this.listener = listener;
        }
    }
}
