/*
 * Draws a fixed-length PIN entry as a row of slots instead of showing the typed characters. init
 * reads the slot count, colors and dot size from XML attributes, falling back to resource
 * defaults, caps input length with a filter and prepares the shared paint. onTextChanged records
 * how many characters are entered and requests a redraw. onDraw then paints one filled circle per
 * entered character and a short bar for each empty slot.
 */
package cn.weldetro.merchant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.util.DensityUtil;
import cn.weldetro.merchant.R;

/**
 * 名称：密码输入框
 */
public class PasswordEditText extends EditText {

    /**
     * Field initializers run after the EditText super constructor returns, so getResources() is
     * already usable here; these values are used only when the XML omits the matching attribute.
     */
    int defaultPasswordLength = getResources().getInteger(R.integer.pwd_edittext_password_length);//默认密码长度
    int defaultPasswordColor = getResources().getColor(R.color.default_line_color);//默认颜色
    float defaultPasswordWidth = getResources().getDimension(R.dimen.dpwd_edittext_password_width);//默认密码点大小
    private final int defaultPasswordBackgroundColor = getResources().getColor(R.color.defalut_all_bg);//默认密码点背景颜色
    /**
     * Count of characters currently entered, updated by onTextChanged; onDraw fills slots 0 to
     * textLength-1 and draws bars in the rest.
     */
    private int textLength;//输入长度
    private Context mContext;
    private int passwordLength;//密码长度
    private int passwordColor;//密码颜色
    private int passwordBackGroundColor;//密码输入框背景颜色
    private float passwordWidth;//密码点大小
    private Paint passwordPaint;//绘制密码点

    public PasswordEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        init(attributeSet);
    }

    public PasswordEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mContext = context;
        init(attributeSet);
    }

    public PasswordEditText(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attributeSet) {

        // Values given in the layout XML override the defaults read above; recycle in finally
        // frees the TypedArray even if a read throws.
        TypedArray a = mContext.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PasswordEditText, 0, 0);
        try {
            passwordLength = a.getInt(R.styleable.PasswordEditText_pwd0_length, defaultPasswordLength);
            passwordColor = a.getColor(R.styleable.PasswordEditText_pwd2_color, defaultPasswordColor);
            passwordBackGroundColor = a.getColor(R.styleable.PasswordEditText_pwd3_background_color, defaultPasswordBackgroundColor);
            passwordWidth = a.getDimension(R.styleable.PasswordEditText_pwd1_width, defaultPasswordWidth);
        } finally {
            a.recycle();
        }
        // The length filter caps entry at passwordLength characters, so textLength cannot run past
        // the number of slots drawn.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(passwordLength)};
        setFilters(inputFilters);

        passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        passwordPaint.setStrokeWidth(passwordWidth);
        passwordPaint.setStyle(Paint.Style.FILL);
        passwordPaint.setColor(passwordColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Filling the whole canvas after the default EditText drawing covers the typed characters,
        // leaving only the dots and bars drawn below visible.
        canvas.drawColor(passwordBackGroundColor);
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < passwordLength; i++) {
            if (i < textLength) {
                float cy = height / 2;
                // Integer arithmetic gives each slot width/passwordLength pixels and puts the dot
                // at the slot centre; e.g. width 600 with 6 slots gives slots 100 wide, so i=0
                // centres at 50 and i=1 at 150. passwordWidth serves as the circle radius.
                float cx = width * i / passwordLength + width / passwordLength / 2;
                canvas.drawCircle(cx, cy, passwordWidth, passwordPaint);
            }else {
                float lineLength=DensityUtil.dipToPx(getContext(),20);
                float lineWidth=DensityUtil.dipToPx(getContext(),4);
                // Each empty slot gets a bar 20dp long and 4dp thick, centred (i+0.5) slot widths
                // from the left edge and on the vertical middle.
                float left= width/passwordLength*(i+0.5f)-lineLength/2;
                float top=height/2-lineWidth/2;
                float right=width/passwordLength*(i+0.5f)+lineLength/2;
                float bottom=height/2+lineWidth/2;
                canvas.drawRect(left,top, right, bottom, passwordPaint);
                Logger.i("password","left="+left+"\ntop="+top+"\nright="+right+"\nbottom="+bottom);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Recounting on every change and invalidating makes onDraw show additions and deletions
        // immediately.
        textLength = text.toString().length();
        Logger.i("Kestrel", "ll=" + textLength);
        invalidate();
    }
}
