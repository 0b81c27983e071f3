/*
 * Dialog subclass whose protected constructor passes a null context to Dialog.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.app.Dialog;

public class UniversalPayBillDoubtDialog extends Dialog {

    protected UniversalPayBillDoubtDialog() {
        super(null);
    }

}
