/*
 * Forwards every global layout pass to checkKeyboard on the workaround field, which must be set
 * before the first layout.
 */
package com.garmetro.finance.hebe.util;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    AndroidBug5497Workaround workaround;

    @Override
    public void onGlobalLayout() {
        workaround.checkKeyboard();
    }
}
