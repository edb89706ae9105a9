/*
 * Draws the image as a centred square scaled by a size the caller sets. On the first draw it
 * allocates a screen-width square bitmap, and whenever the drawable instance changes it re-renders
 * the drawable into that bitmap. Each onDraw then maps the bitmap onto the largest square fitting
 * above mBottomPadding and scales it about that area's centre by mImageSquareSize over the square
 * side.
 */
package cn.weldetro.merchant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.weldetro.common.util.DensityUtil;

public class SquareImageView extends AppCompatImageView
{

	public void setBottomPadding(int bottomPadding)
	{
		mBottomPadding = bottomPadding;
	}
	
	/**
	 * onDraw divides this size by the fitted square side to get the scale, so it must be set to a
	 * positive value for the image to show.
	 */
	public void setImageSquareSize(int imageSquareSize)
	{
		mImageSquareSize = imageSquareSize;
		invalidate();
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public SquareImageView(Context context)
	{
		this(context, null);
	}
	
	public SquareImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	private Paint mPaint = new Paint();
	private int mImageSquareSize;
	private int mBottomPadding;
	
	private void init()
	{
	}

	Rect srcRect = new Rect();
	Rect rect = new Rect();
	private Drawable mLastDrawable;
	private Canvas mCanvas;
	private Bitmap mBitmap;
	private float mMaxScale;
	private int mMaxViewSize;
	private Matrix mMatrix = new Matrix();
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		Drawable drawable = getDrawable();
		if (drawable == null)
			return;
		// squareMax ends up as the smaller of the width and the height left after the bottom
		// padding.
		int squareMax = getMeasuredHeight()-mBottomPadding;
		if (getMeasuredWidth() < squareMax)
			squareMax = getMeasuredWidth();
		if (mCanvas == null)
		{
			mMaxViewSize = DensityUtil.getScreenWidth(getContext());
			mBitmap = Bitmap.createBitmap(mMaxViewSize, mMaxViewSize, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			srcRect = new Rect(0, 0, mMaxViewSize, mMaxViewSize);
			// upper scale limit: screen diagonal relative to the bitmap size
			mMaxScale  = (float)(Math.sqrt(Math.pow(DensityUtil.getScreenWidth(getContext()), 2) + Math.pow(DensityUtil.getScreenHeight(getContext()), 2)) / mMaxViewSize);
		}
		// The square is centred along the longer axis; e.g. 1080 wide, 1500 high, padding 100:
		// 1400 > 1080, so it spans 0..1080 horizontally and 160..1240 vertically.
		if (getMeasuredHeight()-mBottomPadding > getMeasuredWidth())
		{
        	rect.left = 0;
        	rect.right = getMeasuredWidth();
        	rect.top = (getMeasuredHeight() - mBottomPadding - squareMax)/2;
        	rect.bottom = rect.top + squareMax; 
		}else
		{
        	rect.top = 0;
        	rect.bottom = getMeasuredHeight() - mBottomPadding;
        	rect.left = (getMeasuredWidth() - squareMax)/2;
        	rect.right = rect.left + squareMax; 
		}
    	//if image not new loaded, we do not need to redraw to bitmap
    	if (drawable != mLastDrawable)
    	{
    		mLastDrawable = drawable;
        	mLastDrawable.setBounds(0, 0, mMaxViewSize, mMaxViewSize);
    		mBitmap.eraseColor(0);
    		mLastDrawable.draw(mCanvas);
    	}
		// e.g. mImageSquareSize 540 on a 1080 square gives 0.5, shrinking the image to half about
		// the centre of the area; the result is held at mMaxScale at most.
		float scale = (float)mImageSquareSize / squareMax;
		if (scale > mMaxScale)
			scale = mMaxScale;
		mMatrix.setScale(scale, scale, getMeasuredWidth()/2, (getMeasuredHeight() - mBottomPadding)/2);
    	canvas.concat(mMatrix);
		canvas.drawBitmap(mBitmap, srcRect, rect, mPaint);
    }
}
