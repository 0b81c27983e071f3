/*
 * Carries a FreeDialog for FreeDialogWrapper.updateInfo to read; the base DialogInfo is built with
 * 0.
 */
package com.zenvinia.onecar.base.dialog;

import com.didi.sdk.view.dialog.FreeDialog;

/**
 * 自定义的信息载体
 */
public class FreeDialogInfo extends DialogInfo
{
    private FreeDialog dialog;

    public final FreeDialog getDialog()
    {
        return dialog;
    }

    protected FreeDialogInfo()
    {
        super(0);
    }
}
