/*
 * A Runnable whose run creates a Rect and then executes throw null, which raises a
 * NullPointerException.
 */
package com.didi.sdk.util;

import android.graphics.Rect;

final class Utils$1 implements Runnable {

    @Override
    public final void run() {
        new Rect();
        throw null;
    }
}
