/*
 * A dialog whose dismiss swallows exceptions; its constructor is protected, so only subclasses or
 * this package can create instances.
 */
package com.didi.multicode.view;

import android.app.Dialog;

public class ProgressDialog extends Dialog {

    /**
     * Ignores any exception thrown while dismissing.
     */
    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    protected ProgressDialog() {
        super(null);
    }
}
