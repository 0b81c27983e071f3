/*
 * Consumes every Back key event given to the view it is attached to, down and up alike, and lets
 * other keys pass through.
 */
package com.didichuxing.security.ocr.shannon;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
