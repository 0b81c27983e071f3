/*
 * Base for text watchers that only need afterTextChanged. The other two TextWatcher methods are
 * final no-ops that subclasses cannot override.
 */
package com.didi.unifylogin.utils.simplifycode;

import android.text.TextWatcher;

public abstract class LoginTextWatcher implements TextWatcher {

    public LoginTextWatcher() {
        super();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
