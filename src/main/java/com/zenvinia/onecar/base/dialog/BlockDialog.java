/*
 * IDialog adapter that shows and dismisses a BlockAlertDialogFragment through the BusinessContext
 * navigation and tracks whether it is showing. Instances come only from DialogBuilder. The builder
 * picks the fragment layout from layoutType, maps the negative and positive buttons to results 1
 * and 2, and registers the dialog as the fragment's dismiss listener. That registration lets
 * onDismiss clear the showing flag when the dialog closes by itself, such as on a cancelable back
 * press.
 */
package com.zenvinia.onecar.base.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;

public class BlockDialog implements DialogInterface.OnDismissListener, IDialog {

    private final int dialogType;
    private BusinessContext businessContext;
    private BlockAlertDialogFragment fragment;
    private boolean showing;

    private BlockDialog(int dialogType) {
        this.dialogType = dialogType;
    }


    @Override
    public final int getType() {
        return dialogType;
    }

    @Override
    public final void show() {
        businessContext.getNavigation().showDialog(fragment);
        showing = true;
    }

    @Override
    public final boolean isShowing() {
        return showing;
    }

    @Override
    public final boolean isCancelable() {
        // Always false, so DialogHandler.hideDialog reports this dialog as showing but leaves it
        // open.
        return false;
    }

    @Override
    public final void dismiss() {
        businessContext.getNavigation().dismissDialog(fragment);
        showing = false;
    }

    @Override
    public final void updateInfo(DialogInfo info) {
        // The new info goes straight to the fragment, which ignores it until its view exists; any
        // other DialogInfo subclass fails the cast.
        fragment.updateInfo((BlockDialogInfo) info);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        showing = false;
    }

    public final static class DialogBuilder {
        private BusinessContext businessContext;
        private BlockDialogInfo dialogInfo;
        private DialogListener dialogListener;

        public DialogBuilder(BusinessContext businessContext) {
            this.businessContext = businessContext;
        }

        public final void setInfo(BlockDialogInfo info) {
            this.dialogInfo = info;
        }

        public final void setListener(DialogListener listener) {
            this.dialogListener = listener;
        }

        public final BlockDialog build() {
            // setInfo must have been called first, because the dialog type is taken from the info.
            final BlockDialog dialog = new BlockDialog(dialogInfo.dialogType);
            dialog.businessContext = businessContext;
            BlockAlertDialogFragment fragment = new BlockAlertDialogFragment();
            // layoutType 1 adds a close button, 2 adds a custom view slot, and any other value
            // keeps the fragment's default layout.
            if (dialogInfo.layoutType == 1) {
                fragment.setLayoutRes(R.layout.dialog_block_with_close);
            } else if (dialogInfo.layoutType == 2) {
                fragment.setLayoutRes(R.layout.dialog_block_with_custom);
            }
            fragment.setCancelable(dialogInfo.cancelable);
            fragment.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Result 1 stands for the negative button.
                    dialogListener.onResult(1);
                }
            });
            fragment.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Result 2 stands for the positive button.
                    dialogListener.onResult(2);
                }
            });
            fragment.setInfo(dialogInfo);
            dialog.fragment = fragment;
            // Registering the dialog as the dismiss listener keeps its showing flag in sync when
            // the fragment closes without dismiss().
            fragment.setDismissListener(dialog);
            return dialog;
        }

    }
}
