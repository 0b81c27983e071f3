package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input mask: '#' takes one digit, any other character of the pattern is put in by itself
 * (e.g. "##/##" turns "1225" into "12/25").
 */
public class Mask implements TextWatcher {

    private final String pattern;
    private final EditText editText;
    private boolean updating;

    private Mask(String pattern, EditText editText) {
        this.pattern = pattern;
        this.editText = editText;
    }

    public static Mask create(String pattern, EditText editText) {
        return new Mask(pattern, editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder out = new StringBuilder();
        int d = 0;
        for (int i = 0; i < pattern.length() && d < digits.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '#') {
                out.append(digits.charAt(d++));
            } else {
                out.append(c);
            }
        }
        if (!out.toString().equals(s.toString())) {
            updating = true;
            s.replace(0, s.length(), out);
            updating = false;
            editText.setSelection(editText.length());
        }
    }
}
