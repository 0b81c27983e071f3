/*
 * Copies a text into a spannable builder, then enlarges and bolds each number in it; match offsets
 * from the original text fit this builder because it starts as that same text.
 */
package com.kf.universal.pay.biz.util;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:这是金额数字处理类
 */
public class UniversalNumberUtil extends SpannableStringBuilder {
    private CharSequence text;

    public UniversalNumberUtil(CharSequence text) {
        super(text);
        this.text = text;
    }

    public final SpannableStringBuilder highlightNumbers(float relativeSpan) {
        // For example, "12.50" and "1,200" each match as a single run, with a signed decimal plus
        // an optional comma and a trailing digit group.
        String REGEX_NUMBER = "((-*[0-9]*\\.?[0-9]+)*,?[0-9]*)";
        Pattern numberPattern = Pattern.compile(REGEX_NUMBER);
        Matcher matcher = numberPattern.matcher(text);
        // Each match gets its own size and bold spans, and the builder itself is returned with
        // them applied.
        while (matcher.find()) {
            applyNumberSpan(relativeSpan, matcher.start(), matcher.end());
        }
        return this;
    }

    // 设置数字样式
    private void applyNumberSpan(float relativeSpan, int start, int end) {
        setSpan(new RelativeSizeSpan(relativeSpan), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
