package com.fennevex.pay.qrcode.view.dialog;

/**
 * For single-action use. The left click is a final no-op, so subclasses implement only
 * onRightClick.
 */
public abstract class SingleClickListener implements DialogClickListener {

    @Override
    public final void onLeftClick() {
    }
}
