package cn.weldetro.merchant.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user drag a floating view around inside its parent. A touch that stays within the
 * touch slop is left to the view, so its click listener still fires; a drag is consumed.
 */
public class DraggableListener implements View.OnTouchListener {

    private final View mTarget;
    private final int mTouchSlop;
    private float mDownRawX, mDownRawY;
    private float mDownX, mDownY;
    private boolean mDragging;

    public DraggableListener(View target) {
        mTarget = target;
        mTouchSlop = ViewConfiguration.get(target.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = mTarget.getX();
                mDownY = mTarget.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mDragging && Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop) {
                    return false;
                }
                if (!mDragging) {
                    mDragging = true;
                    // The view's own press (and with it the click) is cancelled.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                }
                View parent = (View) mTarget.getParent();
                mTarget.setX(Math.max(0, Math.min(mDownX + dx, parent.getWidth() - mTarget.getWidth())));
                mTarget.setY(Math.max(0, Math.min(mDownY + dy, parent.getHeight() - mTarget.getHeight())));
                return true;
            default:
                return mDragging;
        }
    }
}
