/*
 * Focuses a view and raises the soft keyboard for it after a 200 ms delay; a null view does
 * nothing.
 */
package com.didi.payment.creditcard.china.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.sdk.apm.SystemUtils;

public class InputTools {

    public static void requestFocusAndShowKeyboard(final View view) {
        if (view == null) {
            return;
        }

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus comes first because the input method shows the keyboard for the focused
                // view.
                view.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) SystemUtils.getSystemService(view.getContext(), Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }
}
