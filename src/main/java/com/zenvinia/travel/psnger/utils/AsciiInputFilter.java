/*
 * Input filter that strips typed or pasted text down to non-whitespace characters in the 0x00–0xff
 * range.
 */
package com.zenvinia.travel.psnger.utils;

import android.text.InputFilter;
import android.text.Spanned;

class AsciiInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String inputStr = source.toString();
        String newStr = "";
        if (!TextUtil.isEmpty(inputStr)) {
            // Removes every character above 0xff and all whitespace. For example, "a b中" becomes
            // "ab".
            newStr = inputStr.replaceAll("[^\\x00-\\xff]*|\\s*", "");
        }
        return newStr;
    }
}
