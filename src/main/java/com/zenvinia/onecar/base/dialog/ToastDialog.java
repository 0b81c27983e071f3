/*
 * Wraps a CustomToastDialog that shows an optional icon and a message near the bottom of the
 * screen. DialogBuilder.build creates the view from a ToastDialogInfo and applies one cancelable
 * flag to both back-press and touch-outside cancelling. It also attaches a dismiss listener that
 * reports -1 to the DialogListener. show and dismiss act only when the view exists and its current
 * showing state calls for the change, so repeated calls do nothing extra.
 */
package com.zenvinia.onecar.base.dialog;

import android.content.DialogInterface;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.onecar.base.dialog.veiw.CustomToastDialog;
import com.zenvinia.sdk.app.BusinessContext;

public class ToastDialog implements IDialog {
    private CustomToastDialog toastView;

    private int dialogId;

    private ToastDialog(int dialogId) {
        this.dialogId = dialogId;
    }

    @Override
    public final int getType() {
        return dialogId;
    }

    /**
     * The isShowing check keeps a second show call from showing the view again.
     */
    @Override
    public final void show() {
        if (toastView != null) {
            if (!toastView.isShowing()) {
                SystemUtils.showDialog(toastView);
            }
        }
    }

    @Override
    public final boolean isShowing() {
        return toastView != null && toastView.isShowing();
    }

    @Override
    public final void dismiss() {
        if (toastView != null) {
            if (toastView.isShowing()) {
                toastView.dismiss();
            }
        }
    }

    /**
     * Anything that is not a ToastDialogInfo is ignored, and build must have run, because
     * toastView is used without a null check. CustomToastDialog applies the icon and content only
     * in onCreate, so new values set here appear only if the view has not been created yet.
     */
    @Override
    public final void updateInfo(DialogInfo info) {
        if (!(info instanceof ToastDialogInfo)) {
            return;
        }

        ToastDialogInfo messageDialogInfo = (ToastDialogInfo) info;

        toastView.setCancelable(messageDialogInfo.cancelable);
        toastView.setCanceledOnTouchOutside(messageDialogInfo.cancelable);

        if (messageDialogInfo.icon != null) {
            toastView.setIconDrawable(messageDialogInfo.icon);
        } else {
            ToastDialogInfo.IconType iconType = messageDialogInfo.iconType;
        }

        toastView.setContent(messageDialogInfo.message);
    }

    @Override
    public final boolean isCancelable() {
        return toastView.isCancelable();
    }

    /**
     * setInfo must be called before build, which reads info without a check. These setters return
     * void, so unlike NormalDialog.DialogBuilder they cannot be chained.
     */
    public static class DialogBuilder {
        private BusinessContext context;
        private ToastDialogInfo info;
        DialogListener listener;

        public DialogBuilder(BusinessContext context) {
            this.context = context;
        }

        public final void setInfo(ToastDialogInfo info) {
            this.info = info;
        }

        public final void setListener(DialogListener listener) {
            this.listener = listener;
        }

        public final ToastDialog build() {

            ToastDialog dialog = new ToastDialog(info.dialogType);
            dialog.toastView = new CustomToastDialog(context.getContext());

            dialog.toastView.setCancelable(info.cancelable);
            dialog.toastView.setCanceledOnTouchOutside(info.cancelable);

            if (info.icon != null) {
                dialog.toastView.setIconDrawable(info.icon);
            }

            dialog.toastView.setContent(info.message);

            // Each dismissal reports -1. The builder's listener field is read when the dismissal
            // happens, so a listener set after build still receives it.
            dialog.toastView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onResult(-1);
                    }
                }
            });

            return dialog;
        }
    }
}
