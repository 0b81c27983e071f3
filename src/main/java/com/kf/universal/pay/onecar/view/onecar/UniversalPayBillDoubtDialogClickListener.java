/*
 * Package-private click handler that only classes in this package can create and attach to an
 * Android View.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.view.View;

class UniversalPayBillDoubtDialogClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Always fails with a NullPointerException.
        throw null;
    }
}
