/*
 * TextWatcher base that makes the before-change and on-change hooks final no-ops, so subclasses
 * implement only afterTextChanged.
 */
package com.fennevex.pay.pay.view.codeinput;

import android.text.TextWatcher;

public abstract class FinPayTextWatcher implements TextWatcher {
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
