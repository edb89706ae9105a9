/*
 * A FrameLayout that inflates its own child layout and switches between three states: loading,
 * nobody found, and up to five courier avatars with a coloured count line. showLoading shows the
 * progress bar and hides every avatar view. showCourierHeadimg hides the progress bar and either
 * shows the empty image or reveals one avatar per list entry through loadImage. loadImage fetches
 * each URL asynchronously with ImageLoader, then makes the bitmap round, resizes it and adds a
 * white ring. showCourierHeadimg only ever makes avatars visible; showLoading is the one place
 * that hides them, so call it before each new result or avatars left over from a longer earlier
 * list stay on screen.
 */
package cn.weldetro.merchant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.common.util.DensityUtil;
import cn.weldetro.common.util.ImageUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.helper.ColorPhraseHelper;
import cn.weldetro.merchant.model.NearCourierResponse;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SendOrderLoadingCountLayout extends FrameLayout {

    private Context mContext;

    private TextView tv_loading_status;
    private ImageView iv_center_marker;

    private RelativeLayout layout_map;
    private ProgressBar progressBar;
    private ImageView iv_headimg1, iv_headimg2,
            iv_headimg3, iv_headimg4, iv_headimg5;
    private ImageView iv_none;

    public SendOrderLoadingCountLayout(Context context) {
        super(context);
        init(context);
    }

    public SendOrderLoadingCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendOrderLoadingCountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the inflated children to this FrameLayout, and all
     * the findViewById lookups below depend on that having happened first.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_send_order_loading, this);

        layout_map = (RelativeLayout) findViewById(R.id.layout_map);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        iv_center_marker = (ImageView)findViewById(R.id.iv_center_marker);
        iv_headimg1 = (ImageView) findViewById(R.id.iv_headimg1);
        iv_headimg2 = (ImageView) findViewById(R.id.iv_headimg2);
        iv_headimg3 = (ImageView) findViewById(R.id.iv_headimg3);
        iv_headimg4 = (ImageView) findViewById(R.id.iv_headimg4);
        iv_headimg5 = (ImageView) findViewById(R.id.iv_headimg5);
        iv_none = (ImageView) findViewById(R.id.iv_none);
        tv_loading_status = (TextView) findViewById(R.id.tv_loading_status);

    }

    /**
     * count only sets the number in the text, while the list sets how many avatars appear; the two
     * are not checked against each other. For example, count 8 with a list of 3 shows 8 in the
     * text and three avatars.
     */
    public void showCourierHeadimg(int count, List<NearCourierResponse.InnerCourierInfo> courierInfos) {
        progressBar.setVisibility(View.GONE);
        // A null list gets the same empty-state view and fixed text as a zero count, and the
        // right-hand drawable is cleared.
        if(courierInfos == null){
            layout_map.setVisibility(View.GONE);
            iv_none.setVisibility(View.VISIBLE);
            tv_loading_status.setText("\u9644\u8fd1\u6682\u65e0\u81ea\u7531\u5feb\u9012\u4eba");
            tv_loading_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // When count is 0 the list is never read, so a non-empty list still shows the empty
            // state.
            if (count == 0) {
                layout_map.setVisibility(View.GONE);
                iv_none.setVisibility(View.VISIBLE);
                tv_loading_status.setText("\u9644\u8fd1\u6682\u65e0\u81ea\u7531\u5feb\u9012\u4eba");
                tv_loading_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                layout_map.setVisibility(View.VISIBLE);
                iv_none.setVisibility(View.GONE);
                int size = courierInfos.size();
                // Capped at five because there are only five avatar views: a size of 7 loads
                // indices 0 to 4, and a size of 3 loads 0 to 2.
                if (size > 5) {
                    for (int i = 0; i < 5; i++) {
                        NearCourierResponse.InnerCourierInfo info = courierInfos.get(i);
                        String headImgUrl = info.getHeadImgUrl();
                        loadImage(i, headImgUrl);
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        NearCourierResponse.InnerCourierInfo info = courierInfos.get(i);
                        String headImgUrl = info.getHeadImgUrl();
                        loadImage(i, headImgUrl);
                    }
                }
                // ColorPhraseHelper is given "<>" as its separator, so the count written between <
                // and > is drawn in the inner colour and the text around it in the outer grey.
                CharSequence csq = ColorPhraseHelper.from("\u9644\u8fd1\u6709<" + count + ">\u4f4d\u81ea\u7531\u5feb\u9012\u4eba\u6b63\u5728\u5f85\u547d").withSeparator("<>").innerColor(0xFFFE6432).outerColor(0xFF999999)
                        .format();
                tv_loading_status.setText(csq);
                // The arrow drawable appears only in this populated state; the empty state and
                // showLoading both clear it.
                tv_loading_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_next_gray, 0);
            }
        }
    }

    public void showLoading(){
        layout_map.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        iv_none.setVisibility(View.GONE);
        iv_headimg1.setVisibility(View.GONE);
        iv_headimg2.setVisibility(View.GONE);
        iv_headimg3.setVisibility(View.GONE);
        iv_headimg4.setVisibility(View.GONE);
        iv_headimg5.setVisibility(View.GONE);
        tv_loading_status.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
        tv_loading_status.setCompoundDrawablesWithIntrinsicBounds(0,0 ,0 ,0);
        // The drawable padding is set here only, and applies to whatever compound drawable
        // showCourierHeadimg sets later.
        tv_loading_status.setCompoundDrawablePadding(8);
    }

    /**
     * Maps list positions 0 to 4 onto the five avatar views and shows the chosen view before its
     * image loads; any other index does nothing.
     */
    private void loadImage(int index, String headImgUrl) {
        switch (index) {
            case 0:
                iv_headimg1.setVisibility(View.VISIBLE);
                loadImage(headImgUrl, iv_headimg1);
                break;
            case 1:
                iv_headimg2.setVisibility(View.VISIBLE);
                loadImage(headImgUrl, iv_headimg2);
                break;
            case 2:
                iv_headimg3.setVisibility(View.VISIBLE);
                loadImage(headImgUrl, iv_headimg3);
                break;
            case 3:
                iv_headimg4.setVisibility(View.VISIBLE);
                loadImage(headImgUrl, iv_headimg4);
                break;
            case 4:
                iv_headimg5.setVisibility(View.VISIBLE);
                loadImage(headImgUrl, iv_headimg5);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty URL sets the default icon at once and starts no request; this method does
     * not change the view's visibility.
     */
    private void loadImage(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            // A final copy so the anonymous listener can reach the target view after the request
            // finishes.
            final ImageView iv = imageView;
            ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    if (iv != null) {
                        iv.setImageResource(R.drawable.icon_moren);
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The avatar's target size is 30dp, converted to pixels for the current
                    // screen.
                    int size = DensityUtil.dipToPx(getContext(), 30f);
                    if (bitmap != null && !bitmap.isRecycled() && iv != null) {
                        // Order matters: toRoundImage recycles the bitmap it is given, and
                        // contourImage recycles resetImage, so only contourImage is still valid by
                        // the time it is set on the view.
                        Bitmap toRoundImage = toRoundImage(bitmap, size, size);
                        Bitmap resetImage = ImageUtil.toResetImage(toRoundImage, size, size);
                        Bitmap contourImage = contourImage(resetImage, Color.WHITE, DensityUtil.dipToPx(getContext(), 2f));
                        iv.setImageBitmap(contourImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } else {
            imageView.setImageResource(R.drawable.icon_moren);
        }
    }

    /** Draws a circular border around the bitmap; the source bitmap is recycled. */
    public Bitmap contourImage(Bitmap bitmap, int color, int strokeWidth) {
        // The output is larger than the source by the stroke width on every side so the ring fits,
        // e.g. a 60x60 source with a 4px stroke gives 68x68.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + strokeWidth * 2, bitmap.getHeight() + strokeWidth * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        int sc = canvas.saveLayer(0, 0, 720, 1080, null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The circle uses the shorter side. In the 60x60, 4px example, the circle is centred at
        // (34, 34) with radius 30, and the bitmap is then drawn at (4, 4) over it, so the ring
        // shows only where the rounded bitmap's pixels are transparent.
        int diameter = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth();
        int centeY = (int) Math.floor(diameter / 2);
        canvas.drawCircle(centeY + strokeWidth, centeY + strokeWidth, centeY, paint);
        canvas.drawBitmap(bitmap, strokeWidth, strokeWidth, paint);
        // The source is recycled as soon as it has been drawn, so callers must not touch it after
        // this call returns.
        bitmap.recycle();
        canvas.restoreToCount(sc);
        return output;
    }

    /** Scales the bitmap and clips it to a circle; the source bitmap is recycled. */
    public Bitmap toRoundImage(Bitmap bitmap, int width, int height) {
        // The circle centre and radius come from width alone, so the result is round only when
        // width equals height.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Bitmap roundBitmap = ImageUtil.toResetImage(bitmap, width, height);
        Canvas canvas = new Canvas(output);
        int sc = canvas.saveLayer(0, 0, 720, 1080, null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so everything outside the circle stays
        // transparent after compositing.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        int centeY = (int) Math.floor(width / 2);
        // The radius is 4px smaller than half the width, e.g. width 60 gives centre (30, 30) and
        // radius 26, which leaves a transparent margin before contourImage adds its ring.
        canvas.drawCircle(centeY, centeY, centeY - 4, paint);
        // SRC_IN keeps the bitmap's pixels only where the opaque circle was drawn, which clips the
        // image to the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(roundBitmap, 0, 0, paint);
        // Resets the mode so that later use of this paint draws normally again.
        paint.setXfermode(null);
        // Both the caller's bitmap and the scaled copy are recycled; only the new output survives.
        bitmap.recycle();
        roundBitmap.recycle();
        canvas.restoreToCount(sc);
        return output;
    }

    /**
     * The click listener goes on the status text, not on the avatar area.
     */
    public void setMapClickListener(OnClickListener onClickListener){
        tv_loading_status.setOnClickListener(onClickListener);
    }

}
