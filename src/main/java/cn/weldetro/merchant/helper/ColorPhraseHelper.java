/*
 * Builds a styled CharSequence by splitting a pattern at separator characters and alternating
 * between outer and inner segments. Each segment is appended with an optional foreground color.
 * The helper is configured fluently, starting with from and then withSeparator, innerColor and
 * outerColor, before format produces the result. Colors left unset stay null, so those segments
 * keep the default text color.
 */
package cn.weldetro.merchant.helper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 分段着色: 分隔符(如 "<>")括起的部分用 innerColor, 其余部分用 outerColor(未设置时保持默认颜色),
 * 分隔符本身去掉。例: "<（余额不足）>15元" 得到 "（余额不足）15元"
 */
public class ColorPhraseHelper {

    private final CharSequence mPattern;
    private String mSeparator = "<>";
    private Integer mInnerColor;
    private Integer mOuterColor;

    private ColorPhraseHelper(CharSequence pattern) {
        mPattern = pattern;
    }

    public static ColorPhraseHelper from(CharSequence pattern) {
        return new ColorPhraseHelper(pattern);
    }

    /**
     * @param separator 两个字符: 开始符和结束符
     */
    public ColorPhraseHelper withSeparator(String separator) {
        // Only the first and last characters are used, so a one-character separator such as "|"
        // both opens and closes segments.
        mSeparator = separator;
        return this;
    }

    public ColorPhraseHelper innerColor(int color) {
        mInnerColor = color;
        return this;
    }

    public ColorPhraseHelper outerColor(int color) {
        mOuterColor = color;
        return this;
    }

    public CharSequence format() {
        char open = mSeparator.charAt(0);
        char close = mSeparator.charAt(mSeparator.length() - 1);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean inner = false;
        int start = 0;
        // The loop runs one step past the end so the trailing segment is flushed. Segments
        // strictly alternate, so an opening character met inside an inner segment stays as plain
        // text.
        for (int i = 0; i <= mPattern.length(); i++) {
            boolean end = i == mPattern.length();
            char c = end ? 0 : mPattern.charAt(i);
            if (end || (!inner && c == open) || (inner && c == close)) {
                // Trace for "<ab>c": an empty outer part at 0, then "ab" as inner at 3, then "c"
                // as outer at the end, giving "abc". An unclosed "<ab" ends with "ab" in the inner
                // color.
                appendPart(builder, mPattern.subSequence(start, i), inner ? mInnerColor : mOuterColor);
                inner = !inner;
                start = i + 1;
            }
        }
        return builder;
    }

    private static void appendPart(SpannableStringBuilder builder, CharSequence part, Integer color) {
        int start = builder.length();
        builder.append(part);
        // Empty parts get no span, and a null color leaves the text in its default color.
        if (color != null && part.length() > 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
