/*
 * Fills its whole area with a repeating row of grey dots. On the first draw it paints one dot into
 * a tile bitmap sized from the view, and a repeating shader then tiles that dot across the
 * rectangle.
 */
package cn.weldetro.merchant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description：虚线
 */
public class CircleDashLine extends View {
    private int mCircleRadius = 0;
    private int mColor = Color.parseColor("#D8D8D8");
    private BitmapShader circleShader;
    private Paint mPaint;

    public CircleDashLine(Context context) {
        this(context, null);
    }

    public CircleDashLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleDashLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // creatCircleShader also creates mPaint, so this check must run before mPaint is first
        // used.
        if (circleShader == null)
            creatCircleShader();
        if (mPaint.getShader() == null)
            mPaint.setShader(circleShader);
        // 用重复平铺的圆点着色器填充整个区域
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }

    private void creatCircleShader() {
        // The dot diameter is the shorter side, so the dots fill the thin side of the line.
        int diameter = getWidth() > getHeight() ? getHeight() : getWidth();
        mCircleRadius = diameter / 2;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap;
        if (getWidth() > getHeight()) {
            // The tile is 2.5 diameters long on the longer axis. For a 200x4 view the tile is 10x4
            // with a dot of radius 2 at (2,2), which leaves 6 px of gap and places a dot every 10
            // px.
            bitmap = Bitmap.createBitmap((int) (diameter * 2.5), diameter, config);
        } else {
            bitmap = Bitmap.createBitmap(diameter, (int) (diameter * 2.5), config);
        }
        Canvas cirCanvas = new Canvas(bitmap);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        cirCanvas.drawCircle(mCircleRadius, mCircleRadius, mCircleRadius,
                mPaint);
        // The tile's short side equals the view's short side, so repeating on both axes gives one
        // row of dots. The tile is sized only once, from the size at the first draw.
        circleShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mPaint.setShader(circleShader);
    }
}
