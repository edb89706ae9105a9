package cn.weldetro.merchant.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;

/**
 * 标题栏: the bar every screen returns from initActionBar(). A centred title, a left image
 * button, a right text button or a right image button with an unread dot, and a bottom divider
 * that shows by default. The buttons stay hidden until they are set.
 */
public class ActionBarLayout extends LinearLayout {

    private ImageButton mLeftImageButton;
    private TextView mTitleTextView;
    private Button mRightTextButton;
    private ImageButton mRightImageButton;
    private TextView mRightTipsNumTextView;
    private View mActionbarLine;

    public ActionBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.widget_action_bar_layout, this);
        mLeftImageButton = (ImageButton) findViewById(R.id.actionbar_left_image_button);
        mTitleTextView = (TextView) findViewById(R.id.actionbar_title);
        mRightTextButton = (Button) findViewById(R.id.actionbar_right_text_button);
        mRightImageButton = (ImageButton) findViewById(R.id.actionbar_right_image_button);
        mRightTipsNumTextView = (TextView) findViewById(R.id.actionbar_right_tips_num);
        mActionbarLine = findViewById(R.id.actionbar_line);
    }

    /**
     * 只设置标题
     */
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * 标题加左边的返回按钮
     */
    public void setTitle(String title, OnClickListener backListener) {
        setTitle(title);
        setLeftImageButton(R.drawable.actionbar_back, backListener);
    }

    public void setLeftImageButton(int drawableRes, OnClickListener listener) {
        mLeftImageButton.setImageResource(drawableRes);
        mLeftImageButton.setOnClickListener(listener);
        mLeftImageButton.setVisibility(VISIBLE);
    }

    public void setRightImageButton(int drawableRes, OnClickListener listener) {
        mRightImageButton.setImageResource(drawableRes);
        mRightImageButton.setOnClickListener(listener);
        mRightImageButton.setVisibility(VISIBLE);
    }

    /**
     * 右边按钮上的未读提示
     */
    public void showRightTipsNumTextView() {
        mRightTipsNumTextView.setVisibility(VISIBLE);
    }

    public void hideRightTipsNumTextView() {
        mRightTipsNumTextView.setVisibility(GONE);
    }

    /**
     * 右边文字按钮, without an icon (an icon set before is removed).
     */
    public void setRightTextButton(String text, OnClickListener listener) {
        setRightTextButton(text, 0, listener);
    }

    /**
     * 右边文字按钮, with the icon left of the text.
     */
    public void setRightTextButton(String text, int drawableRes, OnClickListener listener) {
        mRightTextButton.setText(text);
        mRightTextButton.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        mRightTextButton.setOnClickListener(listener);
        mRightTextButton.setVisibility(VISIBLE);
    }

    /**
     * Changes only the text of the right text button.
     */
    public void setRightTextButotnTxt(String text) {
        mRightTextButton.setText(text);
    }

    public Button getRightTextButotn() {
        return mRightTextButton;
    }

    public void setRightTextButtonTextColor(int color) {
        mRightTextButton.setTextColor(color);
    }

    public void hideRightTextButton() {
        mRightTextButton.setVisibility(GONE);
    }

    public View getActionbarLine() {
        return mActionbarLine;
    }

    public void hideActionbarLine() {
        mActionbarLine.setVisibility(GONE);
    }
}
