/*
 * Rejects an edit when the full text no longer matches validPattern by putting back the last
 * accepted text; otherwise it records the new text as accepted. Empty text is always accepted, and
 * so is any text when no pattern is set.
 */
package com.zenvinia.onecar.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.regex.Pattern;

public class ValidTextWatcher implements TextWatcher {
    private String lastValidText = "";

    private String validPattern;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        int len = text.length();
        boolean needReplace = false;
        if (len > 0 && !TextUtils.isEmpty(validPattern)) {
            // Pattern.matches requires the whole text to match, not just a part of it.
            if (!Pattern.matches(validPattern, text)) {
                needReplace = true;
                // Replacing the Editable notifies the watchers again, so this method re-enters
                // with the restored text before the outer call finishes.
                s.replace(0, s.length(), lastValidText);
            }
        }
        if (!needReplace) {
            lastValidText = text;
            onTextAccepted(s);
        }
    }

    /**
     * text accepted ,call back
     *
     * @param s edit text
     */
    private void onTextAccepted(Editable s) {

    }
}
