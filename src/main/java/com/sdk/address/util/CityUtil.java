/*
 * Text helpers for city pages: trimming the localized city suffix from a name, and coloring regex
 * matches inside a string.
 */
package com.sdk.address.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.zenvinia.rider.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityUtil {
    // Drops a trailing "city" suffix from names longer than two characters.
    public static String trimCityName(Context context, CharSequence cityName) {
        // If the suffix string is "X", then "AbX" becomes "Ab", but "AX" stays as it is because
        // its length is not above two. An empty or null name gives "".
        if (!TextUtils.isEmpty(cityName)) {
            CharSequence lastChar = cityName.subSequence(cityName.length() - 1, cityName.length());
            String str = context.getResources().getString(R.string.poi_one_address_city);

            return (str.equals(lastChar) && cityName.length() > 2) ? cityName.subSequence(0, cityName.length() - 1).toString() : cityName.toString();
        } else {
            return "";
        }
    }
    /**
     * Colors every non-overlapping match of regex in whole and returns the spannable. The argument
     * is compiled as a pattern, so regex metacharacters in it act as syntax, not as literal text.
     */
    public static SpannableString highlightMatches(int mSearchTextColor, String whole, String regex) {
        SpannableString spannable = new SpannableString(whole);
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(spannable);
        int start, end;
        while (m.find()) {
            start = m.start();
            end = m.end();
            spannable.setSpan(new ForegroundColorSpan(mSearchTextColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
