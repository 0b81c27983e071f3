package com.fennevex.pay.qrcode.view.dialog;

/**
 * For single-action use. The left click is a final no-op and the right click calls onClick, so
 * subclasses implement only onClick.
 */
public abstract class SingleClickListener implements DialogClickListener {

    @Override
    public final void onLeftClick() {
    }

    /** The single button is the right one. */
    @Override
    public final void onRightClick() {
        onClick();
    }

    public abstract void onClick();
}
