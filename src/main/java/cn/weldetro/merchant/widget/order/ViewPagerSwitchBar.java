/*
 * Draws a four-tab order switcher: a RadioGroup of tabs, a count badge per tab, and a thin
 * underline that slides under the checked tab. Any check change, whether from a tap or from
 * setTabChecked, runs through the group's listener. That listener first reports the tab index to
 * the registered OnSwitchBarTabChanged and then animates the underline from the last tab to the
 * new one. setCount maps an OrderStatus to one badge (WaitPay, UnDone, Done and Cancel to tabs 0
 * to 3) and formats its number. The underline's width and offsets are quarters of the screen width
 * read during init.
 */
package cn.weldetro.merchant.widget.order;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.common.util.DensityUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.OrderStatus;

public class ViewPagerSwitchBar extends LinearLayout {

    private RadioGroup rg_tab;
    private RadioButton rb_tab_0;
    private RadioButton rb_tab_1;
    private RadioButton rb_tab_2;
    private RadioButton rb_tab_3;
    private TextView tv_count_0;
    private TextView tv_count_1;
    private TextView tv_count_2;
    private TextView tv_count_3;
    private RelativeLayout mRlScroller;
    /**
     * Screen width in pixels, set only when the context is an Activity; otherwise it stays 0, so
     * the underline has zero width and every animation offset is 0.
     */
    private int mScrrenWidth;
    private static final int ANIM_DURATION_MILLIS = 300;
    //上个位置
    private int mLastPosition = 0;

    /**
     * Tab indices reported to OnSwitchBarTabChanged and accepted by setTabChecked; they also serve
     * as multipliers for the underline offset.
     */
    public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    public static final int TAB_3 = 3;

    public ViewPagerSwitchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ViewPagerSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPagerSwitchBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化View
     */
    public void init(Context context) {
        // Inflating with this as root attaches the layout's views directly to this bar, so the
        // lookups below find them inside it.
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_view_pager_switch_bar, this);
        if (context instanceof Activity) {
            mScrrenWidth = DensityUtil.getScreenWidth((Activity) context);
        }
        rg_tab = (RadioGroup) rootLayout.findViewById(R.id.rg_tab);
        rb_tab_0 = (RadioButton) rootLayout.findViewById(R.id.rb_tab_0);
        rb_tab_1 = (RadioButton) rootLayout.findViewById(R.id.rb_tab_1);
        rb_tab_2 = (RadioButton) rootLayout.findViewById(R.id.rb_tab_2);
        rb_tab_3 = (RadioButton) rootLayout.findViewById(R.id.rb_tab_3);
        tv_count_0 = (TextView) rootLayout.findViewById(R.id.tv_count_0);
        tv_count_1 = (TextView) rootLayout.findViewById(R.id.tv_count_1);
        tv_count_2 = (TextView) rootLayout.findViewById(R.id.tv_count_2);
        tv_count_3 = (TextView) rootLayout.findViewById(R.id.tv_count_3);
        mRlScroller = (RelativeLayout) rootLayout.findViewById(R.id.rl_scroller);
        // The underline is a quarter of the screen wide and 2 dp high, one of four equal slots; on
        // a 1080 px screen it is 270 px wide.
        LinearLayout.LayoutParams params = new LayoutParams(mScrrenWidth / 4, DensityUtil.dipToPx(context, 2));
        mRlScroller.setLayoutParams(params);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener is told before the animation starts, and an unknown id is handled
                // as tab 0.
                switch (checkedId) {
                    case R.id.rb_tab_0:
                        if (mOnSwitchBarTabChanged != null) {
                            mOnSwitchBarTabChanged.onTabChanged(TAB_0);
                        }
                        startLineAnimation(TAB_0);
                        break;
                    case R.id.rb_tab_1:
                        if (mOnSwitchBarTabChanged != null) {
                            mOnSwitchBarTabChanged.onTabChanged(TAB_1);
                        }
                        startLineAnimation(TAB_1);
                        break;
                    case R.id.rb_tab_2:
                        if (mOnSwitchBarTabChanged != null) {
                            mOnSwitchBarTabChanged.onTabChanged(TAB_2);
                        }
                        startLineAnimation(TAB_2);
                        break;
                    case R.id.rb_tab_3:
                        if (mOnSwitchBarTabChanged != null) {
                            mOnSwitchBarTabChanged.onTabChanged(TAB_3);
                        }
                        startLineAnimation(TAB_3);
                        break;
                    default:
                        if (mOnSwitchBarTabChanged != null) {
                            mOnSwitchBarTabChanged.onTabChanged(TAB_0);
                        }
                        startLineAnimation(TAB_0);
                        break;
                }
            }
        });
    }

    /**
     * ViewPagerSwitchBar tab切换监听
     */
    public interface OnSwitchBarTabChanged {
        /**
         * tab切换
         *
         * @param tabIndex
         */
        void onTabChanged(int tabIndex);
    }

    /**
     * Read when a check change happens, so a listener set after init still receives later changes;
     * while it is null, a change only moves the underline.
     */
    private OnSwitchBarTabChanged mOnSwitchBarTabChanged;

    /**
     * 设置tab切换监听
     *
     * @param onSwitchBarTabChanged
     */
    public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged onSwitchBarTabChanged) {
        mOnSwitchBarTabChanged = onSwitchBarTabChanged;
    }

    /**
     * 更新订单类型数量
     *
     * @param type  订单类型
     * @param count 订单数量
     */
    public void setCount(OrderStatus type, int count) {
        // Statuses other than the four listed leave every badge unchanged.
        switch (type) {
            case WaitPay:
                setCount(tv_count_0, count);
                break;
            case UnDone:
                setCount(tv_count_1, count);
                break;
            case Done:
                setCount(tv_count_2, count);
                break;
            case Cancel:
                setCount(tv_count_3, count);
                break;
            default:
                break;
        }
    }

    /**
     * 设置相应类型的订单数量
     *
     * @param tv    对应类型的文本控件 tv_count_0 tv_count_1  tv_count_2  tv_count_3
     * @param count 要设置的数量
     */
    private void setCount(TextView tv, int count) {
        // Three ranges: 1 to 99 shows the number, 0 or below hides the badge, and above 99 shows a
        // capped label; 5 shows "5", 0 hides it, 150 shows "99+".
        if (count > 0 && count <= 99) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(count + "");
        } else if (count < 1) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText("99+");
        }
    }

    private void startLineAnimation(int position) {
        // Offsets are quarters of the screen width, multiplied before dividing; with width 1080,
        // moving from tab 1 to tab 3 slides from 270 to 810 px. The start comes from mLastPosition
        // because the animation only moves the drawing, while the view's layout position stays at
        // 0.
        TranslateAnimation animation = new TranslateAnimation(
                mLastPosition * mScrrenWidth / 4,
                mScrrenWidth * position / 4, 0, 0);
        animation.setDuration(ANIM_DURATION_MILLIS);
        // Keeps the line drawn at the end offset once the animation ends; without it the line
        // would jump back to tab 0.
        animation.setFillAfter(true);
        // Tension 0.8 lets the line pass its target slightly before settling.
        animation.setInterpolator(new OvershootInterpolator(0.8f));
        mRlScroller.startAnimation(animation);
        // Recorded after starting, so the next animation begins where this one ends.
        mLastPosition = position;
    }

    /**
     * Checking a button fires the group's listener, so this also notifies OnSwitchBarTabChanged
     * and moves the underline. Checking the tab that is already checked changes nothing, and
     * indices outside 0 to 3 are ignored.
     */
    public void setTabChecked(int position) {
        switch (position) {
            case TAB_0:
                rb_tab_0.setChecked(true);
                break;
            case TAB_1:
                rb_tab_1.setChecked(true);
                break;
            case TAB_2:
                rb_tab_2.setChecked(true);
                break;
            case TAB_3:
                rb_tab_3.setChecked(true);
                break;
            default:
                break;
        }
    }
}
