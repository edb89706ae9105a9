/*
 * Shows a red packet card built from an inflated layout and plays its opening animation. init
 * inflates the layout into this LinearLayout and looks up the background, fee, action button, card
 * and cover views. openRedPacket acts on its first call only, fading the background out while
 * fading the open-state view in, timed against the background's frame animation, then showing the
 * fee and swapping the button image. isOpen reports whether that has happened.
 */
package cn.weldetro.merchant.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldetro.merchant.R;

public class RedPacketView extends LinearLayout
{

    /**
     * Public so callers can reach the inflated child views directly; they are assigned in init
     * after inflation.
     */
    public View CardView;
    public View CoverView;
    public TextView FeeView;
    public ImageView ActionView;

    private ImageView mBGView;
    /**
     * Checked and set by openRedPacket so the animation and text update run once.
     */
    private boolean mIsOpen;

    public RedPacketView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        setGravity(Gravity.CENTER);
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below resolve within this view.
        LayoutInflater.from(context).inflate(R.layout.lt_redpacket, this);

        mBGView = (ImageView) findViewById(R.id.RedPacketBG1);

        ActionView = (ImageView) findViewById(R.id.ActionView);
        FeeView = (TextView) findViewById(R.id.FeeView);
        CardView = findViewById(R.id.Item_Card);
        CoverView = findViewById(R.id.RedPacketCover);

        mIsOpen = false;
    }

    /**
     * synchronized together with the mIsOpen check keeps two concurrent calls from both starting
     * the animation. If the background drawable is not an AnimationDrawable the fades are skipped,
     * but the fee text and button image are still set.
     */
    public synchronized void openRedPacket(String fee) {

        if (mIsOpen)
            return;

        mIsOpen = true;

        Drawable mAniDrawable = mBGView.getDrawable();
        View openStatus = findViewById(R.id.Item_Open);

        if (mAniDrawable instanceof AnimationDrawable) {
            AnimationDrawable mAni = (AnimationDrawable) mAniDrawable;

            int NumberOfFrames = ((AnimationDrawable) mAniDrawable).getNumberOfFrames();
            // The loop below has an empty body: its update clause adds each frame's duration and
            // advances idx.
            long DurationTime = 0;

            // total duration of all frames
            for (int idx = 0; idx < NumberOfFrames;
                 DurationTime +=
                         ((AnimationDrawable) mAniDrawable).getDuration(idx++))
                ;

            // The crossfade starts a third of the way into the frame animation and lasts half of
            // it; e.g. 6 frames of 100 ms give 600 ms, so the fade runs from 200 ms to 500 ms.
            long DurationOffset = DurationTime / 3;
            DurationTime /= 2;

            // The open view is made transparent before being shown so it appears only as its
            // fade-in proceeds.
            openStatus.setAlpha(0f);
            openStatus.setVisibility(View.VISIBLE);
            mBGView.animate().alpha(0f).setStartDelay(DurationOffset).setDuration(DurationTime)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Once fully transparent the background is also taken out of layout.
                            mBGView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
            openStatus.animate().alpha(1f).setStartDelay(DurationOffset).setDuration(DurationTime).start();
            mAni.start();
        }

        FeeView.setText(fee);
        ActionView.setImageResource(R.drawable.sl_btn_use_redpacket);
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    private void translateView() {

        // Both views start 30 px below their place and animate to 30 px above it; the card moves
        // after a 400 ms delay with acceleration.
        int DropHeight = 30;
        CardView.setTranslationY(DropHeight);
        CardView.animate().translationY(-DropHeight).setDuration(1000)
                .setInterpolator(new AccelerateInterpolator()).setStartDelay(400).start();
        CoverView.setTranslationY(DropHeight);
        CoverView.animate().translationY(-DropHeight).setDuration(1000).start();
    }

    public void showLoading() {
    }


    public void hideLoading() {
    }
}
