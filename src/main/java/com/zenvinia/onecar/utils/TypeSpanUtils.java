/*
 * Turns a string with brace-delimited markup into a SpannableString: text outside braces is kept,
 * text after the first nine characters inside each brace pair is kept, and a two-character type in
 * the tag selects a color span (4) or a strikethrough (2). Strings without "type=" go to
 * ComponentKit.highlightWithColor instead.
 */
package com.zenvinia.onecar.utils;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.zenvinia.onecar.lorretro.component.estimatecard.OCEstimateSpanConfig;
import com.zenvinia.onecar.kit.ComponentKit;

import java.util.ArrayList;
import java.util.List;

public class TypeSpanUtils {

    public static void setTypedText(TextView textView, String content, @ColorInt int color) {
        // The choice rests on the "type=" substring alone, not on the presence of braces.
        if (containsTypeTag(content)) {
            applySpans(textView, content, color);
        } else {
            textView.setText(ComponentKit.highlightWithColor(content, color));
        }
    }

    private static void applySpans(TextView textView, String paramString, @ColorInt int color) {
        List arrayList = new ArrayList();
        int length = paramString.length();
        int num = 0;
        int num2 = 0;
        // Example "ab{type=04:cd}ef": the '{' at 2 adds "ab" (type -1); the '}' at 13 adds text
        // from 2+9=11, "cd", with type parsed from characters 8 and 9, "04", giving 4; the last
        // character adds "ef" (type -1).
        for (int i = 0;i < length;i++) {
            char c = paramString.charAt(i);
            if (c == '{') {
                OCEstimateSpanConfig config = new OCEstimateSpanConfig();
                config.text = paramString.substring((num2 == 0 ? 0 : num2 + 1), i);
                config.textSize = -1;
                arrayList.add(config);
                num = i;
            } else if (c == '}') {
                OCEstimateSpanConfig config = new OCEstimateSpanConfig();
                config.text = paramString.substring(9 + num, i);
                // The two characters at offsets 6 and 7 from '{' must parse as an int, otherwise
                // NumberFormatException is thrown.
                config.textSize = Integer.parseInt(paramString.subSequence(num, i).subSequence(6, 8).toString());
                arrayList.add(config);
                num2 = i;
            }
            // Trailing text is added only when the string does not end with '}'.
            if (i == paramString.length() - 1 && c != '}') {
                OCEstimateSpanConfig config = new OCEstimateSpanConfig();
                config.text = paramString.substring((num2 == 0 ? 0 : num2 + 1), paramString.length());
                config.textSize = -1;
                arrayList.add(config);
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        int size = arrayList.size();
        // color is reused as each segment's start offset, the sum of earlier segment lengths, and
        // marginTop as its end; in the example "cd" spans 2 to 4 of "abcdef".
        for (int i = 0;i < size;i++) {
            OCEstimateSpanConfig config =  (OCEstimateSpanConfig) arrayList.get(i);
            stringBuffer.append(config.text);
            for (int j = 0;j < i;j++) {
                OCEstimateSpanConfig lowerConfig = (OCEstimateSpanConfig) arrayList.get(j);
                config.color += lowerConfig.text.length();
            }
            config.marginTop = config.color + config.text.length();
        }
        SpannableString spannableString = new SpannableString(stringBuffer);
        int size2 = arrayList.size();
        for (int i = 0;i < size2;i++) {
            OCEstimateSpanConfig config =  (OCEstimateSpanConfig) arrayList.get(i);
            // type 4 colors the segment, type 2 strikes it through
            if (config.textSize != 4) {
                if (config.textSize == 2) {
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                    spannableString.setSpan(strikethroughSpan, config.color, config.marginTop, 17);
                }
            } else {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(foregroundColorSpan, config.color, config.marginTop, 17);
            }
        }
        textView.setText(spannableString);
    }

    public static boolean containsSpanMarkup(String str) {
        return str.contains("{") && str.contains("}");
    }

    private static boolean containsTypeTag(String str) {
        return str.contains("type=");
    }
}
