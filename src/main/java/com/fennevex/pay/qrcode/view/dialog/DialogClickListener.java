/*
 * The callbacks for the dialog's left and right buttons.
 */
package com.fennevex.pay.qrcode.view.dialog;

public interface DialogClickListener {
    void onLeftClick();

    void onRightClick();
}
