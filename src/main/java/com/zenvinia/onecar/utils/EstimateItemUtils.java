/*
 * Turns text with inline tags of the form {type=N content} into a SpannableString: each tag is
 * replaced by its content, and N picks the style laid over that content. applySpans styles codes
 * 1, 2, 3, 4, 6 and 7 with padColor, strikethrough, bold, black or a 20dp size. applySpansWithSize
 * goes through buildSpannable, which styles only codes 2 and 7 and takes its size from fontSize.
 * Both parse with the same pattern and the same offset bookkeeping.
 */
package com.zenvinia.onecar.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.onecar.lorretro.component.estimatecard.OCEstimateSpanConfig;
import com.zenvinia.onecar.kit.ComponentKit;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EstimateItemUtils {

    /**
     * Group 1 is the text up to the first space after type= and must be an int, or
     * Integer.parseInt throws. Group 2 runs to the next closing brace, so content cannot contain
     * one.
     */
    private static final Pattern spanPattern = Pattern.compile("\\{type=(.*?) ([^\\}]*)\\}");

    public static void applySpans(TextView textView, CharSequence value, int padColor,
                                  int fontSize,
                                  boolean monospace) {
        List<OCEstimateSpanConfig> spanList = new ArrayList<>();
        String text = value.toString();
        Matcher matcher = spanPattern.matcher(text);

        StringBuffer formattedText = new StringBuffer(text);
        // offset counts the characters removed by earlier replacements, which maps matcher
        // positions in the original text to positions in the edited buffer.
        int offset = 0;
        while (matcher.find()) {
            OCEstimateSpanConfig spanInfo = new OCEstimateSpanConfig();
            // The OCEstimateSpanConfig fields serve as plain slots here: color holds the tag's
            // start in the buffer, textSize the type code, text the content, and marginTop first
            // the tag's end, then the content's end.
            spanInfo.color = matcher.start() - offset;

            spanInfo.textSize = Integer.parseInt(matcher.group(1));
            spanInfo.text = matcher.group(2);
            spanInfo.marginTop = matcher.end() - offset;

            formattedText.replace(spanInfo.color, spanInfo.marginTop, spanInfo.text);

            // Example: in "Pay {type=7 12} now" the tag spans 4..15 and becomes "12". offset grows
            // by 15-4-2 = 9, and the span becomes 4..6 over "12".
            offset += (spanInfo.marginTop - spanInfo.color - spanInfo.text.length());

            spanInfo.marginTop = spanInfo.color + spanInfo.text.length();
            spanList.add(spanInfo);
        }

        SpannableString ss = new SpannableString(formattedText);
        // When CollectionUtil.b reports true for the list, the original tagged text, not
        // formattedText, goes to ComponentKit.highlightWithColor, with #7F00FF used in place of a
        // padColor of 0.
        if (CollectionUtil.b(spanList)) {
            int color = padColor;
            if (color == 0) {
                color = Color.parseColor("#7F00FF");
            }
            textView.setText(ComponentKit.highlightWithColor(text, color));
            return;
        }

        for (OCEstimateSpanConfig span : spanList) {
            // Codes not listed get no span, though their tag is still removed. The colour and
            // strikethrough spans are INCLUSIVE_EXCLUSIVE, so text later inserted at their start
            // takes the style.
            switch (span.textSize) {
                case 1:
                    ss.setSpan(new ForegroundColorSpan(padColor), span.color, span.marginTop,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case 2:
                    ss.setSpan(new StrikethroughSpan(), span.color, span.marginTop, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case 3:
                    ss.setSpan(new StyleSpan(Typeface.BOLD), span.color, span.marginTop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 4:
                    //highlight
                    ss.setSpan(new ForegroundColorSpan(padColor), span.color, span.marginTop,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), span.color, span.marginTop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 6:
                    ss.setSpan(new ForegroundColorSpan(Color.BLACK), span.color, span.marginTop,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case 7:
                    ss.setSpan(new StyleSpan(Typeface.BOLD), span.color, span.marginTop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The true flag makes the size 20 density-independent pixels.
                    ss.setSpan(new AbsoluteSizeSpan(20, true), span.color, span.marginTop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }

        textView.setText(ss);
    }

    /**
     * 设置 editText span
     */
    public static void applySpansWithSize(TextView editText, CharSequence value, final int fontSize) {
        SpannableString ss = buildSpannable(value, fontSize);
        editText.setText(ss);
    }

    /**
     * 构造Span
     */
    private static SpannableString buildSpannable(CharSequence value, final int fontSize) {
        List<OCEstimateSpanConfig> spanList = new ArrayList<>();
        String text = value.toString();

        Matcher matcher = spanPattern.matcher(text);

        StringBuffer formattedText = new StringBuffer(text);
        int offset = 0;
        while (matcher.find()) {
            OCEstimateSpanConfig spanInfo = new OCEstimateSpanConfig();
            spanInfo.color = matcher.start() - offset;

            spanInfo.textSize = Integer.parseInt(matcher.group(1));
            spanInfo.text = matcher.group(2);
            spanInfo.marginTop = matcher.end() - offset;

            formattedText.replace(spanInfo.color, spanInfo.marginTop, spanInfo.text);

            offset = offset + (spanInfo.marginTop - spanInfo.color - spanInfo.text.length());

            spanInfo.marginTop = spanInfo.color + spanInfo.text.length();
            spanList.add(spanInfo);
        }

        SpannableString ss = new SpannableString(formattedText);
        if (CollectionUtil.b(spanList)) {
            return ss;
        }


        for (OCEstimateSpanConfig span : spanList) {
            switch (span.textSize) {
                case 2: //原价形式，删除线
                    ss.setSpan(new StrikethroughSpan(), span.color, span.marginTop, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case 7://加粗并设置字号
                    ss.setSpan(new StyleSpan(Typeface.BOLD), span.color, span.marginTop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // fontSize is read as density-independent pixels because the second
                    // AbsoluteSizeSpan argument is true.
                    ss.setSpan(new AbsoluteSizeSpan(fontSize, true), span.color, span.marginTop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }

        return ss;
    }
}
