/*
 * Wraps an AlertDialogFragment built from a NormalDialogInfo and shown or dismissed through the
 * BusinessContext's navigation. DialogBuilder.build copies the info's flags, icons, texts and
 * buttons into an AlertDialogFragment.Builder, then wires each button and the dismiss event to
 * dispatchResult. dispatchResult records a result code, tells the DialogListener and dismisses the
 * fragment if it is still added. The builder keeps that code across callbacks, so a dismissal that
 * follows a button click does not report a second result. build must run before show, dismiss or
 * isCancelable, because those use the dialog field that build sets.
 */
package com.zenvinia.onecar.base.dialog;

import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.zenvinia.sdk.app.BusinessContext;

/**
 * A dialog with title, message and three action buttons.
 */
class NormalDialog implements IDialog {
    private AlertDialogFragment dialog;
    private BusinessContext navigationContext;
    private int dialogId;
    /**
     * Only show and dismiss change this flag, so closes that go through the builder's button or
     * dismiss callbacks leave it as it was.
     */
    private boolean shown = false;

    private NormalDialog(BusinessContext navigationContext, int dialogId) {
        this.dialogId = dialogId;
        this.navigationContext = navigationContext;
    }

    @Override
    public final int getType() {
        return dialogId;
    }

    @Override
    public final void show() {
        shown = true;
        navigationContext.getNavigation().showDialog(dialog);
    }

    @Override
    public final boolean isShowing() {
        return shown;
    }

    @Override
    public final void dismiss() {
        navigationContext.getNavigation().dismissDialog(dialog);
        shown = false;
    }

    /**
     * Only the title and message on the built controller change here; buttons, icons and cancel
     * flags stay as build set them. It returns with no effect if build has not run or the fragment
     * has no controller yet. info must be a NormalDialogInfo, because it is cast without a check.
     */
    @Override
    public final void updateInfo(DialogInfo info) {
        if (dialog == null || dialog.getAlertController() == null) {
            return;
        }

        AlertController controller = dialog.getAlertController();
        NormalDialogInfo commonDialogInfo = (NormalDialogInfo)info;

        controller.setTitle(commonDialogInfo.title);
        dialog.getAlertController().setMessage(commonDialogInfo.message);
    }

    @Override
    public final boolean isCancelable() {
        return dialog.isCancelable();
    }

    /**
     * <p> Builder of NormalDialog.
     * <p/>
     * Usage:
     * <pre>
     * new NormalDialog.DialogBuilder(context)
     *      .setInfo(info)
     *      .setListener(listener)
     *      .build()
     * </pre>
     */
    public static class DialogBuilder {
        private BusinessContext context;
        private NormalDialogInfo info;
        private DialogListener listener;
        /**
         * Boxed so that null can mean no result yet. Example: a positive click sets it to 2, then
         * dismissDialog fires onDismiss, which sees a non-null value and does not also report 4.
         */
        Integer resultCode;

        public DialogBuilder(BusinessContext context) {
            this.context = context;
        }

        public final DialogBuilder setInfo(NormalDialogInfo info) {
            this.info = info;
            return this;
        }

        public final DialogBuilder setListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * setInfo must be called first, because info is read without a check. A null or empty text
         * skips its setter, so a title, message or button exists only when its text is non-empty.
         * The icon resource, drawable and type are each applied when set, in that order.
         */
        public final NormalDialog build() {
            NormalDialog helper = new NormalDialog(context, info.dialogType);

            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(context.getContext());
            builder.setCancelable(info.cancelable2);
            builder.setBoldTitle(info.boldTitle);
            builder.setCanceledOnTouchOutside(info.cancelOnTouchOutside);

            // This fires on every dismissal; the listener reports 4 only when no button has
            // recorded a result first.
            builder.setOnDismissListener(dismissListener);
            if (info.iconResId != 0) {
                builder.setIconResource(info.iconResId);
            }

            if (info.iconDrawable != null) {
                builder.setIconDrawable(info.iconDrawable);
            }

            if (info.iconType != null) {
                builder.setIconType(info.iconType);
            }

            if (!TextUtils.isEmpty(info.title)) {
                builder.setTitle(info.title);
            }

            if (!TextUtils.isEmpty(info.message)) {
                builder.setMessage(info.message);
            }

            if (!TextUtils.isEmpty(info.positiveButtonText)) {
                builder.setPositiveButton(info.positiveButtonText, positiveClickListener);
                builder.setPositiveButtonDefault();
            }

            if (!TextUtils.isEmpty(info.negativeButtonText)) {
                builder.setNegativeButton(info.negativeButtonText, negativeClickListener);
            }

            if (!TextUtils.isEmpty(info.neutralButtonText)){
                builder.setNeutralButton(info.neutralButtonText, neutralClickListener);
            }

            helper.dialog = builder.create();
            return helper;
        }


        /**
         * The code is stored before the listener runs and before the dismiss, so the onDismiss
         * raised by dismissDialog already sees it. The isAdded check skips dismissing a fragment
         * that is not attached.
         */
        void dispatchResult(AlertDialogFragment dialog, int resultCode) {
            this.resultCode = resultCode;

            if (listener != null) {
                listener.onResult(resultCode);
            }

            if (dialog != null && dialog.isAdded()) {
                context.getNavigation().dismissDialog(dialog);
            }
        }

        private AlertDialogFragment.OnDismissListener dismissListener = new AlertDialogFragment.OnDismissListener() {
            @Override
            public final void onDismiss(AlertDialogFragment dialog) {
                // 4: dismissed without any button being clicked
                if (resultCode == null) {
                    dispatchResult(dialog, 4);
                }
            }
        };

        private AlertDialogFragment.OnClickListener positiveClickListener
                = new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View view) {
                dispatchResult(dialog, 2);
            }
        };

        private AlertDialogFragment.OnClickListener negativeClickListener
                = new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View view) {
                dispatchResult(dialog, 1);
            }
        };

        private AlertDialogFragment.OnClickListener neutralClickListener
                = new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View view) {
                dispatchResult(dialog, 3);
            }
        };
    }
}
