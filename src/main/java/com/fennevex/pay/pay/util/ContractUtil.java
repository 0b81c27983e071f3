/*
 * Builds a SpannableString that colours one range of a text with a click span whose onClick does
 * nothing, returning null on unusable input.
 */
package com.fennevex.pay.pay.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.fennevex.pay.pay.view.widget.NoLineClickSpan;
import com.zenvinia.rider.R;

import org.jetbrains.annotations.NotNull;

public class ContractUtil {

    public static SpannableString buildClickableSpan(Context context, String s, int start, int end) {
        // Null comes back for a null context, empty text, start after end, or end past the text
        // length; for example, "abc" with end 4 fails.
        if (context == null || TextUtils.isEmpty(s) || start > end || !(s.length() >= end)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(s);
        int blue = context.getResources().getColor(R.color.color_7F00FF);
        NoLineClickSpan span = new NoLineClickSpan(blue) {
            @Override
            public final void onClick(@NotNull View widget) {
            }
        };
        // INCLUSIVE_EXCLUSIVE extends the span over text inserted at start but not over text
        // inserted at end.
        spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
