/*
 * Click listener that dismisses the dialog held in its package-visible field.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.view.View;

class DoubtDialogDismissListener implements View.OnClickListener {

    UniversalPayBillDoubtDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
