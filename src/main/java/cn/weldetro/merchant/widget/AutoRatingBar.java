/*
 * Draws a row of star bitmaps: filled stars for the current rating, then empty stars up to the
 * star count, with a fixed gap between them. XML attributes set both drawables, the gap, the count
 * and the rating, and bundled drawables are used when none is given. Measuring sizes each star
 * slot to the larger of the two drawables and stores that size, and drawing steps across the row
 * by it.
 */
package cn.weldetro.merchant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.weldetro.merchant.R;

/**
 * 可预计算高度的星星评分控件
 */
public class AutoRatingBar extends View {


    /**
     * 空星星的背景
     */
    private Drawable mItemDrawable;

    /**
     * 亮的星星背景
     */
    private Drawable mProgressDrawable;


    /**
     * 满分星星数量
     */
    private int mNumStars;

    /**
     * 当前分数
     */
    private int mRating;


    /**
     * 星星之间的间距
     */
    private int mSpace;

    /**
     * 步长
     */
    private int mStepSize;

    private Paint mPaint;

    private int mItemWidth, mItemHeight;

    public AutoRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoRatingBar);

        mProgressDrawable = ta.getDrawable(R.styleable.AutoRatingBar_arb4_progress_drawable);
        mItemDrawable = ta.getDrawable(R.styleable.AutoRatingBar_arb5_item_drawable);

        // getDimension already returns pixels, so the cast only drops the fraction; with no
        // attribute the gap is 0.
        mSpace = (int) ta.getDimension(R.styleable.AutoRatingBar_arb0_space, 0);
        // Defaults are 5 stars, rating 0 and step 1.
        mNumStars = ta.getInt(R.styleable.AutoRatingBar_arb1_num_stars, 5);
        mRating = ta.getInt(R.styleable.AutoRatingBar_arb2_rating, 0);
        mStepSize = ta.getInt(R.styleable.AutoRatingBar_arb3_step_size, 1);
        ta.recycle();


        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // The fallbacks run after recycle because they read resources, not the TypedArray.
        if (mProgressDrawable == null) {
            mProgressDrawable = context.getResources().getDrawable(R.drawable.ic_xing_shi);
        }

        if (mItemDrawable == null) {
            mItemDrawable = context.getResources().getDrawable(R.drawable.icn_xing_kong);
        }
    }

    public AutoRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRatingBar(Context context) {
        this(context, null);
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] dimension = measureRatingBar(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(dimension[0], dimension[1]);
    }

    private int[] measureRatingBar(int widthMeasureSpec, int heightMeasureSpec) {
        int modeOfWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeOfHeight = MeasureSpec.getMode(heightMeasureSpec);

        int dimenWidth = 0, dimenHeight = 0;

        // The slot width is the wider of the two drawables, so filled and empty stars step by the
        // same amount.
        int width = mProgressDrawable.getIntrinsicWidth();
        if (mItemDrawable.getIntrinsicWidth() > width) {
            width = mItemDrawable.getIntrinsicWidth();
        }

        // onDraw reads mItemWidth, so star positions are only correct after a measure pass has
        // run.
        mItemWidth = width;

        // AT_MOST is treated like UNSPECIFIED, so the parent limit is not applied. Example: 40 px
        // stars, 5 stars, 8 px gap and no padding give 5*40 + 4*8 = 232.
        if (modeOfWidth != MeasureSpec.EXACTLY) {
            dimenWidth = width * mNumStars + (mNumStars - 1) * mSpace + getPaddingLeft() + getPaddingRight();
        } else {
            dimenWidth = MeasureSpec.getSize(widthMeasureSpec);
        }


        int height = mProgressDrawable.getIntrinsicHeight();
        if (mItemDrawable.getIntrinsicHeight() > height) {
            height = mItemDrawable.getIntrinsicHeight();
        }
        mItemHeight = height;
        // Only the star height plus vertical padding is used, so every star sits in a single row.
        if (modeOfHeight != MeasureSpec.EXACTLY) {
            dimenHeight = height + getPaddingTop() + getPaddingBottom();
        } else {
            dimenHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        return new int[]{dimenWidth, dimenHeight};
    }


    public void setRating(float rating) {
        // The fraction is dropped, so 3.7 shows 3 filled stars.
        mRating = (int) rating;
        invalidate();
    }

    public void setRating(int rating) {
        mRating = rating;
        invalidate();
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = 0, top = getPaddingTop();
        left = getPaddingLeft();
        // Both drawables must be BitmapDrawable, or these casts throw.
        BitmapDrawable itemBd = (BitmapDrawable) mItemDrawable;
        BitmapDrawable proBd = (BitmapDrawable) mProgressDrawable;
        // A rating above mNumStars draws that many filled stars and no empty ones; a negative
        // rating draws only empty stars.
        for (int i = 0; i < mRating; i++) {
            canvas.drawBitmap(proBd.getBitmap(), left, top, mPaint);
            left += (mItemWidth + mSpace);
        }

        for (int i = mRating; i < mNumStars; i++) {
            canvas.drawBitmap(itemBd.getBitmap(), left, top, mPaint);
            left += (mItemWidth + mSpace);
        }
    }
}
