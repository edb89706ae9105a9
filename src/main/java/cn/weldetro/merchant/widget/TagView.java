/*
 * Builds one TextView per string passed to setTagList and places them in rows. onMeasure and
 * onLayout walk the children with the same wrap rule, so the measured height matches the rows that
 * are laid out. A new row starts when a tag would pass the inner width. Tags in a row and the rows
 * themselves are mSpacing apart. Each tag reports its index through whatever listener is set when
 * it is clicked.
 */
package cn.weldetro.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签流式布局: one clickable tag per string of setTagList, laid out left to right and wrapped
 * onto new lines. A click reports the tag's index in that list.
 */
public class TagView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private OnTagClickListener mOnTagClickListener;
    private final int mSpacing;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels: at density 2 this is 16px. It sets the gap between tags, the gap between
        // rows and the tag padding.
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setTagList(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setTextColor(0xFF666666);
            tag.setBackgroundColor(0xFFEEEEEE);
            // Horizontal padding is 1.5 × spacing and vertical padding is half of it: at density 1
            // that is 12px and 4px.
            tag.setPadding(mSpacing * 3 / 2, mSpacing / 2, mSpacing * 3 / 2, mSpacing / 2);
            // A final copy of the loop index, so each listener reports its own position.
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read when the click happens, so a listener set after setTagList
                    // still receives clicks.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, every tag stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag wraps only when it is not first on its row. A tag wider than the row gets its
            // own row and is not skipped. Example with maxWidth 300, spacing 8 and widths 100,
            // 120, 90: x goes 0, 108, 236, and 236 + 90 > 300 wraps the third tag. usedWidth ends
            // at 228.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            usedWidth = Math.max(usedWidth, x - mSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the bounds actually given rather than the measure spec. The wrap rule must stay
        // identical to onMeasure, or tags fall outside the measured height.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
