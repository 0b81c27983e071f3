/*
 * Turns a money string with an optional {…} marker into a SpannableString whose marked part is
 * enlarged. The braces are removed, and the size span runs from the first '{' to the last '}'.
 */
package com.fennevex.pay.pay.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.util.regex.Pattern;

public class FinPayMoneyTextUtil {

    private static int indexOfOpenBrace(String text) {
        // Returns 0 when there is no '{', so the span then starts at the beginning of the text.
        int start = 0;
        for (int i = 0, len = text.length(); i < len; i++) {
            char c = text.charAt(i);
            if (c == '{') {
                start = i;
                break;
            }
        }
        return start;
    }

    private static int lastIndexOfCloseBrace(String text) {
        int end = text.length() - 1;
        // Stops before index 0 and falls back to the last index when no '}' exists.
        for (int i = text.length() - 1; i > 0; i--) {
            char c = text.charAt(i);
            if (c == '}') {
                end = i;
                break;
            }
        }
        return end;
    }

    private static boolean containsDigit(String text) {
        return Pattern.compile("[0-9]+?").matcher(text).find();
    }

    /**
     * Worked example: "¥{12.50}" gives leftIndex 1, text "¥12.50" and rightIndex 6, which is
     * lowered to 5. The size then applies to 1..6, which is "12.50". Without braces, "abc" is
     * sized whole.
     */
    public static SpannableString buildMoneySpannable(CharSequence money) {

        int leftIndex = indexOfOpenBrace(money.toString());
        CharSequence noLeftBraceMoney = money.toString().replace("{", "");
        if (leftIndex > noLeftBraceMoney.length() - 1) {
            leftIndex = noLeftBraceMoney.length() - 1;
        }
        int rightIndex = lastIndexOfCloseBrace(noLeftBraceMoney.toString());
        SpannableString spannable = new SpannableString(noLeftBraceMoney.toString().replace("}", ""));
        // The '}' sits one place past the last marked character once the '{' is gone, so the index
        // steps back onto that character.
        if (rightIndex > 0 && noLeftBraceMoney.charAt(rightIndex) == '}') {
            rightIndex -= 1;
        }
        spannable = new SpannableString(spannable);
        // Text with any digit gets 36 dp and other text 30 dp; the true argument makes the size
        // count in dip.
        if (containsDigit(spannable.toString())) {
            spannable.setSpan(new AbsoluteSizeSpan(36, true), leftIndex, rightIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new AbsoluteSizeSpan(30, true), leftIndex, rightIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
