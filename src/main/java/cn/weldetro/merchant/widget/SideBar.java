/*
 * Draws a fixed list of index letters stacked evenly down its height and maps a touch's y position
 * to one of them. While a finger is down the bar shades its background and highlights the touched
 * letter; each change of letter is reported once to the listener and shown in the overlay. Lifting
 * or cancelling clears the choice.
 */
package cn.weldetro.merchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条: the letters A-Z and "#" from top to bottom. Touching or sliding over a letter reports
 * it to the listener and shows it in the overlay TextView given to setTextView; the overlay hides
 * again when the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index into LETTERS of the highlighted letter, or -1 when no finger is down.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slot of the height; 540 px over 27 letters gives 20 px slots.
        float singleHeight = getHeight() / (float) LETTERS.length;
        // Text size is 80% of a slot, capped at 12 sp, so the letters stay small on a tall bar.
        mPaint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFFFF884D : 0xFF666666);
            float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
            // The baseline centres the text-size box in its slot: a 20 px slot with 16 px text
            // puts letter 0's baseline at 18.
            float y = singleHeight * i + (singleHeight + mPaint.getTextSize()) / 2;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The gesture ends here: the highlight, the background shade and the overlay are all
        // cleared.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            setBackgroundColor(0x00000000);
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Every other action, including the first down, shades the bar while it is touched.
        setBackgroundColor(0x22000000);
        // y as a fraction of the height picks the slot: y 250 on a 540 px bar gives (int)(0.463 ×
        // 27) = 12, which is "M".
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        // Repeats of the same slot are ignored, so the listener fires once per letter. Indexes
        // outside the array, as from a finger dragged well past either end, are skipped.
        if (c != mChoose && c >= 0 && c < LETTERS.length) {
            mChoose = c;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true for every action keeps the later move and up events coming to this view.
        return true;
    }
}
