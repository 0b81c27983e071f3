/*
 * Button click listener for a FreeDialog that dismisses the dialog it is called with, whichever
 * view was tapped.
 */
package com.zenvinia.onecar.base.dialog;

import android.view.View;

import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

// 点击后弹窗消失
final class FreeDialogUtilsDismissListener implements FreeDialogParam.OnClickListener
{
    @Override
    public final void onClick(FreeDialog dialog, View view)
    {
        dialog.dismiss();
    }
}
