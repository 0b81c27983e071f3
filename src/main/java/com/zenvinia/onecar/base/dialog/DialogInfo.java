/*
 * Base data for every dialog: dialogType lets DialogHandler match a request to the dialog on
 * screen, cancelable governs back-press and hide handling, and setCancelable returns this for
 * chaining.
 */
package com.zenvinia.onecar.base.dialog;

public abstract class DialogInfo {

    public boolean cancelable;
    int dialogType;

    //block弹窗布局控制
    int layoutType;

    protected DialogInfo(int dialogType) {
        this.dialogType = dialogType;
    }

    public final int getDialogType() {
        return dialogType;
    }

    public final void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public DialogInfo setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
}
