/*
 * Shows a clear icon as the right compound drawable while the field has focus and holds text, and
 * empties the field when a touch is released over the right padding area. Focus changes and text
 * changes both recompute whether the icon shows. The field registers itself as its own focus and
 * text listener and passes focus changes on to a separate listener.
 */
package cn.weldetro.merchant.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: while it has focus and holds text, a clear icon shows at its right end, and
 * a tap on the icon empties it. It keeps the focus listener for itself and forwards each focus
 * change to the ClearableOnFocusChangeListener.
 */
public class ClearableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    public interface ClearableOnFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    private Drawable mClearDrawable;
    private ClearableOnFocusChangeListener mClearableOnFocusChangeListener;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounds must be set here because setCompoundDrawables draws with the bounds it is given
        // rather than the intrinsic ones.
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // Calling setOnFocusChangeListener from outside would replace this and stop the icon from
        // updating on focus; callers use setClearableOnFocusChangeListener instead.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setClearableOnFocusChangeListener(ClearableOnFocusChangeListener listener) {
        mClearableOnFocusChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, which is non-null only while the icon shows. The hit area
        // runs from the inner edge of the total right padding, which includes the icon, to the
        // right side of the view.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Clearing fires onTextChanged with empty text, which hides the icon; the event is
            // consumed so EditText does not handle this release itself.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
        if (mClearableOnFocusChangeListener != null) {
            mClearableOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Uses hasFocus() because text can also change from code while unfocused, and then the
        // icon stays hidden.
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
