/*
 * Wraps text in a SpannableString and colours either the first match of a substring or every match
 * of a search key with a ForegroundColorSpan. Matching is exact and case-sensitive, done with
 * String.indexOf.
 */
package cn.weldetro.merchant.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 文字部分着色
 */
public class SpannableUtils {

    /**
     * 给 text 中第一次出现的 part 着色
     */
    public static SpannableString createSpannableString(String text, String part, int color) {
        SpannableString spannable = new SpannableString(text);
        // An empty or null part maps to -1, as does a part that indexOf cannot find, so no span is
        // set and the text comes back uncoloured.
        int start = TextUtils.isEmpty(part) ? -1 : text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 给 text 中每一处 key(搜索关键字)着色
     */
    public static SpannableString createSelectedSpannableString(String text, String key, int color) {
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(key)) {
            // Each search resumes after the end of the previous match, so matches never overlap:
            // key "aa" in "aaaa" colours 0-2 and 2-4, not 1-3. An empty key is kept out above
            // because it would never advance the start.
            for (int start = text.indexOf(key); start >= 0; start = text.indexOf(key, start + key.length())) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
