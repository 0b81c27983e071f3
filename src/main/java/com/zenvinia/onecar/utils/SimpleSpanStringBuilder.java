/*
 * Subclasses SpannableStringBuilder without adding or overriding any behavior.
 */
package com.zenvinia.onecar.utils;

import android.text.SpannableStringBuilder;

public class SimpleSpanStringBuilder extends SpannableStringBuilder {
}
