/*
 * Inflates a layout that holds an icon, a name and a count into this layout. The name and icon
 * come from XML attributes once, during construction, and callers change only the count
 * afterwards.
 */
package cn.weldetro.merchant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;

public class BadgeView extends RelativeLayout {


    private TextView tv_badge_num, tv_badge_name;
    private ImageView iv_badge_pic;
    private String badgeName;
    private int badgePic;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获得所有自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
        // 名称和图标资源ID
        badgeName = ta.getString(R.styleable.BadgeView_badge0_name);
        // Without the attribute the id is 0, and that 0 is still passed to setImageResource in
        // init().
        badgePic = ta.getResourceId(R.styleable.BadgeView_badge1_icon, 0);
        ta.recycle();

        init();
    }


    private void init() {

        // The layout is attached to this view, so the findViewById calls below search the inflated
        // children.
        inflate(getContext(), R.layout.view_badge, this);

        tv_badge_name = (TextView) findViewById(R.id.tv_badge_name);
        tv_badge_num = (TextView) findViewById(R.id.tv_badge_num);
        iv_badge_pic = (ImageView) findViewById(R.id.iv_badge_pic);

        tv_badge_name.setText(badgeName);
        iv_badge_pic.setImageResource(badgePic);

    }


    public void setViewNum(int num) {

        // Only zero hides the count, so negative values are shown as text.
        if (num == 0) {
            tv_badge_num.setVisibility(View.GONE);
        } else {
            tv_badge_num.setVisibility(View.VISIBLE);
            // The count is capped at 99, so 150 shows "99".
            if (num < 100) {
                tv_badge_num.setText(num + "");
            } else {
                tv_badge_num.setText(99 + "");
            }
        }
        invalidate();

    }


}
