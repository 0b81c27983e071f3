/*
 * Input filter that replaces any inserted text with TextUtil.stripNonAscii of that text, ignoring
 * the range arguments.
 */
package com.zenvinia.travel.psnger.utils;

import android.text.InputFilter;
import android.text.Spanned;

final class TextUtil$1 implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return TextUtil.stripNonAscii(source.toString());
    }

    TextUtil$1() {
    }
}
