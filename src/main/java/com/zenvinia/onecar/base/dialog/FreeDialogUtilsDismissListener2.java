/*
 * Works the same as FreeDialogUtilsDismissListener: any click dismisses the FreeDialog passed to
 * onClick.
 */
package com.zenvinia.onecar.base.dialog;

import android.view.View;

import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

// 点击后弹窗消失
final class FreeDialogUtilsDismissListener2 implements FreeDialogParam.OnClickListener
{
    @Override
    public final void onClick(FreeDialog dialog, View view)
    {
        dialog.dismiss();
    }
}
