/*
 * Case-insensitive compiled patterns: one for infinity spellings with an optional minus, one that
 * also allows a trailing f, one for NaN with an optional f, and one for a single digit, plus a
 * NONE constant of zero.
 */
package com.didi.sdk.messagecenter.util;

import java.util.regex.Pattern;

public class TextUtils {
    private static final Pattern INF_PATTERN = Pattern.compile("-?inf(inity)?",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT_F_PATTERN = Pattern.compile("-?inf(inity)?f?",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern NAN_PATTERN = Pattern.compile("nanf?",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]", Pattern.CASE_INSENSITIVE);

    public static final int NONE = 0x00;

}
