/*
 * Carries the message and optional icon drawable that ToastDialog copies into its view; the
 * cancelable flag it reads comes from DialogInfo.
 */
package com.zenvinia.onecar.base.dialog;

import android.graphics.drawable.Drawable;

/**
 * The configuration parameters of a {@code ToastDialog}.
 */
public class ToastDialogInfo extends DialogInfo {
    public enum IconType {
        INFO,
        COMPLETE,
        ERROR
    }

    String message;
    Drawable icon;
    IconType iconType;

    protected ToastDialogInfo() {
        super(0);
    }

}
