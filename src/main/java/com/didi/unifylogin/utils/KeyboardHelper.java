/*
 * Shows or hides the soft keyboard for a view through the input method service. Showing uses
 * SHOW_IMPLICIT. Hiding goes through the view's window token with HIDE_NOT_ALWAYS, so a keyboard
 * shown with SHOW_FORCED stays up.
 */
package com.didi.unifylogin.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.sdk.apm.SystemUtils;

public class KeyboardHelper {

    public static void showKeyboard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
