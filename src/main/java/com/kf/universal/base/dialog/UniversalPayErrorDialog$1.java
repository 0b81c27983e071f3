/*
 * Declares a package-private View.OnClickListener class in the dialog package.
 */
package com.kf.universal.base.dialog;

import android.view.View;

class UniversalPayErrorDialog$1 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        throw null;
    }
}
