/*
 * Draws a mask over the whole view with a transparent hole for each registered rectangle, places
 * bitmap icons relative to those holes, and calls a listener when a finger lifts over an icon.
 * Highlights and icons sit in two lists joined by an integer tag: an icon is drawn and hit-tested
 * once for every highlight whose tag equals its target tag. Callers register entries with the
 * chained add methods, then call show to make the view visible and redraw it. Rectangles and
 * offsets are in this view's own pixel coordinates.
 */
package cn.weldetro.merchant.widget.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UniversalGuideView extends View {

    private Paint mBitmapPaint;
    /**
     * Highlight rectangles in the order added; drawing and hit-testing both walk the icons per
     * highlight in this order.
     */
    private List<GuideHighLight> mGuideHighLightList = new ArrayList();
    private List<GuideIcon> mGuideIconList = new ArrayList();
    private int maskColor; // 蒙层的颜色

    public UniversalGuideView(Context context) {
        super(context);
        init();
    }

    public UniversalGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UniversalGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Default mask colour parsed from an ARGB hex string; setMaskColor does not invalidate, so
        // a change made after show appears only at the next redraw.
        maskColor = Color.parseColor("#B2000000");
        mGuideHighLightList.clear();
        mGuideIconList.clear();
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
    }

    public UniversalGuideView setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public UniversalGuideView addHighlightRect(int tag, Rect highLightRect) {
        // The given Rect object itself is stored, so later changes to it move the hole and its
        // icons at the next draw.
        GuideHighLight guideHighLight = new GuideHighLight(tag, highLightRect);
        mGuideHighLightList.add(guideHighLight);
        return this;
    }

    public UniversalGuideView addIcon(int targetTag, int iconID, int offsetX, int offsetY, OnIconClickListener onClickListener) {
        // The drawable is cast to BitmapDrawable, so iconID must name a bitmap resource or a
        // ClassCastException is thrown; the bitmap is fetched once, at add time.
        BitmapDrawable bmpDraw = (BitmapDrawable) ContextCompat.getDrawable(getContext(), iconID);
        Bitmap bmp = bmpDraw.getBitmap();
        GuideIcon guideIcon = new GuideIcon(targetTag, bmp, offsetX, offsetY, onClickListener);
        mGuideIconList.add(guideIcon);
        return this;
    }

    public UniversalGuideView build() {
        return this;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_UP runs the hit test, so an icon fires when the finger lifts over it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                contains(event);
                break;
            default:
                break;
        }

        // Returning true consumes every event, misses included, so touches on the mask stop here
        // rather than reaching views under it.
        return true;
    }

    /**
     * Each matching icon's bounds are its highlight's top-left corner plus its offsets, extended
     * by the bitmap size, with inclusive edges: highlight left 100 and top 200, offsets 20 and -50
     * and a 60x40 bitmap give x 120..180 and y 150..190. The first hit calls that icon's listener
     * and ends the search; dispatchTouchEvent ignores the result.
     */
    private boolean contains(MotionEvent event) {
        for (GuideHighLight guideHighLight : mGuideHighLightList) {
            for (int i = 0; i < mGuideIconList.size(); i++) {
                if (mGuideIconList.get(i).getTargetTag() == guideHighLight.getTag()) {

                    int left = guideHighLight.getRect().left + mGuideIconList.get(i).getOffsetX();
                    int top = guideHighLight.getRect().top + mGuideIconList.get(i).getOffsetY();
                    int right = left + mGuideIconList.get(i).getBitmap().getWidth();
                    int bottom = top + mGuideIconList.get(i).getBitmap().getHeight();

                    if (left <= event.getX() && right >= event.getX()) {
                        if (top <= event.getY() && bottom >= event.getY()) {
                            mGuideIconList.get(i).getOnClickListener().onClick(mGuideIconList.get(i));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no highlights nothing is drawn at all, not even the mask, even if icons were added.
        if (mGuideHighLightList.size() > 0) {
            // Every rectangle is subtracted from the clip before the mask is drawn once. The clip
            // is restored before the icons are drawn, so icons are not clipped.
            canvas.save();
            for (GuideHighLight guideHighLight : mGuideHighLightList) {
                // DIFFERENCE removes the rectangle from the drawable area, so the following
                // drawColor leaves it transparent.
                canvas.clipRect(guideHighLight.getRect(), Region.Op.DIFFERENCE);
            }
            canvas.drawColor(maskColor);
            canvas.restore();
            // Icons are drawn after the mask so they sit on top of it. An icon whose tag matches
            // no highlight is never drawn.
            for (GuideHighLight guideHighLight : mGuideHighLightList) {
                for (int i = 0; i < mGuideIconList.size(); i++) {
                    if (mGuideIconList.get(i).getTargetTag() == guideHighLight.getTag()) {
                        Bitmap bitmap = mGuideIconList.get(i).getBitmap();

                        canvas.drawBitmap(bitmap, guideHighLight.getRect().left + mGuideIconList.get(i).getOffsetX(),
                                guideHighLight.getRect().top + mGuideIconList.get(i).getOffsetY(), mBitmapPaint);

                    }
                }
            }
        }


    }

    public class GuideHighLight {
        private int tag;
        private Rect rect;

        public GuideHighLight(int tag, Rect rect) {
            this.rect = rect;
            this.tag = tag;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public Rect getRect() {
            return rect;
        }

        public void setRect(Rect rect) {
            this.rect = rect;
        }

    }

    /**
     * Icon bitmap anchored by targetTag to a highlight, with pixel offsets measured from that
     * highlight's top-left corner.
     */
    public class GuideIcon {

        private int targetTag;        // 各个Layer 的标识
        private Bitmap bitmap;        // 图片资源
        private int offsetX;        // 相对位置of X
        private int offsetY;        // 相对位置of Y
        private OnIconClickListener onClickListener;

        public GuideIcon(int targetTag, Bitmap bitmap, int offsetX, int offsetY, OnIconClickListener onClickListener) {
            this.targetTag = targetTag;
            this.bitmap = bitmap;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.onClickListener = onClickListener;
        }

        public int getTargetTag() {
            return targetTag;
        }

        public void setTargetTag(int targetTag) {
            this.targetTag = targetTag;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getOffsetX() {
            return offsetX;
        }

        public void setOffsetX(int offsetX) {
            this.offsetX = offsetX;
        }

        public int getOffsetY() {
            return offsetY;
        }

        public void setOffsetY(int offsetY) {
            this.offsetY = offsetY;
        }

        public OnIconClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(OnIconClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }

    /**
     * Receives the icon whose bounds contain the point where the finger lifted.
     */
    public interface OnIconClickListener {
        void onClick(GuideIcon guideIcon);
    }
}
