/*
 * Action sheet that, after the parent's own dismiss handling, notifies an optional
 * IOnDismissListener when the dialog is dismissed.
 */
package com.zenvinia.onecar.widgets;

import android.content.DialogInterface;

import com.zenvinia.sdk.view.actionsheet.ActionSheetNew;

public class BottomActionSheet extends ActionSheetNew {

    private IOnDismissListener dismissListener;

    public interface IOnDismissListener{
        void onDismiss2();
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        super.onDismiss(dialog);
        if(dismissListener != null){
            dismissListener.onDismiss2();
        }
    }
}
