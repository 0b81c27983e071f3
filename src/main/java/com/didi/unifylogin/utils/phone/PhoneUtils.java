/*
 * Static helpers for phone strings: stripping spaces, inserting spaces by the current country's
 * format rule, checking for digits only, and masking the middle of a number with asterisks.
 * formatByRule strips spaces before inserting them, so formatting an already formatted number
 * gives the same string back.
 */
package com.didi.unifylogin.utils.phone;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.country.CountryManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {

    public static String removeSpaces(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        return phone.replaceAll(" ", "");
    }

    public static String formatPhone(String phone) {
        return formatByRule(phone, CountryManager.getInstance().getCurrentCountry());
    }

    private static String formatByRule(@NonNull String phone, CountryListResponse.CountryRule rule) {
        if (TextUtils.isEmpty(phone) || rule == null) {
            return phone;
        }

        String fmtRule = rule.format;
        if (TextUtil.isEmpty(fmtRule)) {
            return phone;
        }
        phone = removeSpaces(phone);
        StringBuffer sb = new StringBuffer();
        int iRule = 0, ruleLength = fmtRule.length();
        // Walks the rule and the digits together. When the rule has a space at the current
        // position, a space is written before the digit and the rule index skips past it as well.
        // Example with rule "XXX XXXX XXXX" and "13812345678": the rule has spaces at positions 3
        // and 8, giving "138 1234 5678". Digits beyond the end of the rule are appended with no
        // spaces.
        for (char ch : phone.toCharArray()) {
            if (iRule < ruleLength && fmtRule.charAt(iRule) == ' ') {
                sb.append(' ').append(ch);
                iRule++;
            } else {
                sb.append(ch);
            }
            iRule++;
        }
        return sb.toString();
    }

    public static boolean isDigits(String phone) {
        if (TextUtil.isEmpty(phone)) {
            return false;
        }
        // The pattern also matches an empty string, but the empty check above has already returned
        // false for that case.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 2) {
            return phone;
        }

        int keepLength = 0;
        // Keeps at most 3 leading characters (half the length if shorter) and at most 4 trailing
        // ones, and stars the rest. Example: "13812345678" has 11 characters, so the front is
        // min(5, 3) = 3, the end is 4 and 4 stars remain, giving "138****5678". Two characters
        // keep 1 in front and 1 at the end, with no stars.
        keepLength = phone.length() / 2 > 3 ? 3 : phone.length() / 2;//keep front 3 digits
        String strFront = phone.substring(0, keepLength);
        keepLength = phone.length() - keepLength > 4 ? 4 : phone.length() - keepLength;  // keep end 4 digits
        String strEnd = phone.substring(phone.length() - keepLength, phone.length());
        keepLength = phone.length() - strFront.length() - strEnd.length();
        StringBuffer sb = new StringBuffer();
        sb.append(strFront);
        for (int i = 0;i < keepLength;i++) {
            sb.append("*");
        }
        sb.append(strEnd);
        return sb.toString();
    }

    /**
     * Requires at least one asterisk in the input. It puts a space before the first asterisk and
     * after the last one, so "138****5678" becomes "138 **** 5678".
     */
    public static String spaceOutMask(String phone) {
        int first = phone.indexOf('*'), end = phone.lastIndexOf('*');

        return phone.substring(0, first)
                + " "
                + phone.substring(first, end + 1)
                + " "
                + phone.substring(end + 1);
    }
}
