/*
 * Small static helpers that never throw: converting a BigInteger, locating numbers in text,
 * loading a font asset and parsing a long. Each falls back to a default, an empty list or null
 * instead of throwing.
 */
package com.didi.hawaii.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class HWUtils {

    /**
     * 转化
     *
     * @param def     默认值
     */
    public static long convertBigInteger(BigInteger integer, long def) {
        // A null integer returns def unchanged. BigInteger.longValue keeps only the low 64 bits,
        // so out-of-range values wrap around.
        if (integer != null) {
            def = integer.longValue();
        }
        return def;
    }

    public static List<Pair<Integer, Integer>> findNumberRanges(String text) {
        List<Pair<Integer, Integer>> ranges = new ArrayList<Pair<Integer, Integer>>();
        if (TextUtils.isEmpty(text)) {
            return ranges;
        }
        try {
            // Matches an optional minus sign, digits, an optional dot and more digits. In
            // "a-12.5b" the match "-12.5" spans indices 1 to 5, so the pair is (1, 5), with both
            // ends inclusive.
            Pattern pattern = Pattern.compile("-?\\d+\\.?\\d*");
            Matcher matcher = pattern.matcher(text);

            while (matcher.find()) {
                ranges.add(new Pair<Integer, Integer>(matcher.start(), matcher.end() - 1));
            }
        } catch (Exception e) {
            return ranges;
        }
        return ranges;
    }

    /**
     * Returns null when the asset is missing or the font cannot be created.
     */
    public static Typeface loadTypefaceFromAsset(AssetManager assetManager, String fontName) {
        try {
            return Typeface.createFromAsset(assetManager, fontName);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A null string, a non-numeric string or a value outside the long range all return def.
     */
    public static long safeStringToLong(String isString, long def) {
        try {
            return Long.parseLong(isString);
        } catch (Exception e) {
        }
        return def;
    }
}
