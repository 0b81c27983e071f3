/*
 * Holds the package-visible settings that NormalDialog.DialogBuilder.build reads to configure the
 * alert fragment: texts, button labels, icon sources and cancel flags.
 */
package com.zenvinia.onecar.base.dialog;

import android.graphics.drawable.Drawable;

import com.didi.sdk.view.dialog.AlertController;

/**
 * The configuration parameters of NormalDialog.
 */
public class NormalDialogInfo extends DialogInfo {
    CharSequence title;
    CharSequence message;
    CharSequence positiveButtonText;
    CharSequence negativeButtonText;
    CharSequence neutralButtonText;
    boolean cancelOnTouchOutside;//cancel outside the frame
    boolean cancelable2;//rollback event
    boolean boldTitle;
    int iconResId;
    Drawable iconDrawable;
    AlertController.IconType iconType;


    /**
     * The argument is ignored: clearCancelable always stores false in cancelable2, so a dialog
     * built from this info is non-cancelable unless code in this package sets the field directly.
     */
    @Override
    public final DialogInfo setCancelable(boolean cancelable) {
        return clearCancelable(cancelable);
    }

    /**
     * do not support
     */
    private NormalDialogInfo clearCancelable(boolean cancelable) {
        this.cancelable2 = false;
        return this;
    }

    protected NormalDialogInfo() {
        super(0);
    }

}
