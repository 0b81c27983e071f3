/*
 * FreeDialog click listener whose only action is to close the dialog it is given.
 */
package com.zenvinia.onecar.utils;

import android.view.View;

import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

final class LorreTroDialogUtil$1 implements FreeDialogParam.OnClickListener {
    @Override
    public final void onClick(final FreeDialog dialog, View view) {
        dialog.dismiss();
    }
}
