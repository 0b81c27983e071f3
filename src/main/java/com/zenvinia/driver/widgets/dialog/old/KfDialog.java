/*
 * Builds and tracks a dialog through DialogService. The setters store the title, content, button
 * labels and cancelable flag, and show rebuilds a DialogInfo from them and asks the service for a
 * DialogFragment on the top activity. Button clicks come back through a callback that calls the
 * DialogListener, then the DismissListener, and then clears visible. Run the setters before show,
 * because only cancelable is also pushed to a fragment that already exists.
 */
package com.zenvinia.driver.widgets.dialog.old;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DialogService;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.zenvinia.driver.util.TextUtil;
import com.zenvinia.rider.R;

public class KfDialog {

    /**
     * createBuilder sends RIGHT's ordinal, 0, as the icon type, so reordering these constants
     * changes that value.
     */
    @Deprecated
    public enum IconType {
        RIGHT, INFO, NONE,
    }

    public interface DialogListener {

        void onConfirm();

        void onCancel();
    }

    public interface DismissListener {

        void onDismiss(KfDialog dialog);
    }

    private DialogListener dialogListener;

    private DismissListener dismissListener;

    private DialogFragment dialogFragment;

    private String confirmText;

    private String cancelText;

    private String title = null;

    private String content = null;

    private boolean cancelable;

    private boolean visible;

    public KfDialog(Context context, IconType type, DialogListener dialogListener) {
        setDialogListener(dialogListener);
    }

    private void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public final void setConfirmText(String confirmText) {
        // A null label falls back to the localized default confirm string. An empty string is
        // kept, and createBuilder then adds no confirm button.
        this.confirmText = confirmText == null ? ContextProviderService.getInstance().getContext().getString(R.string.driver_sdk_confirm) : confirmText;
    }

    public final void setCancelText(String cancelText) {
        // Null becomes the default cancel string, while an empty label leaves the cancel button
        // out.
        this.cancelText = cancelText == null ? ContextProviderService.getInstance().getContext().getString(R.string.driver_sdk_cancel) : cancelText;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setContent(String content) {
        // Blank content is ignored, so the earlier content stays (null at first), and this setter
        // cannot clear it.
        if (TextUtil.isBlank(content)) {
            return;
        }
        this.content = content;
    }

    public final void show(boolean isMainThread) {
        showDialog(false, 1);
    }

    private void showDialog(boolean isMainThread, int retryTime) {
        // createBuilder copies the cancelable field into the dialog info as the caller set it.

        dismiss();

        // By now dismiss has closed any fragment from this instance that was still showing, so the
        // reference replaced below no longer points at an open dialog.
        DialogServiceProvider.DialogInfo.Builder dialogInfo = createBuilder(false);
        // The fragment is created for the activity that ContextProviderService reports on top, and
        // it is stored so dismiss and setCancelable can reach it.
        dialogFragment = DialogService.getInstance().createDialogFragment(ContextProviderService.getInstance().getTopActivity(), dialogInfo.build());
    }

    /**
     * Reads the fields as they are at call time, so later setter calls only take effect on the
     * next show.
     */
    private DialogServiceProvider.DialogInfo.Builder createBuilder(boolean activityNotResume) {
        DialogServiceProvider.DialogInfo.Builder builder = new DialogServiceProvider.DialogInfo.Builder()
                .title(title)
                .content(content)
                .cancelable(cancelable)
                .iconType(IconType.RIGHT.ordinal())
                .buttonStyle(1)
                .buttonClickCallback(new DialogServiceProvider.ButtonClickCallback() {

                    // Button type 1 is the confirm button, 2 the cancel button.
                    @Override
                    public void onClick(int buttonType, int index, String label) {
                        // Both handled button types run the same sequence: the listener callback,
                        // then the dismiss listener, then visible is cleared. Any other button
                        // type does nothing.
                        if (buttonType == 1) {
                            if (dialogListener != null) {
                                dialogListener.onConfirm();
                            }
                            if (dismissListener != null) {
                                dismissListener.onDismiss(KfDialog.this);
                            }
                            visible = false;
                        } else if (buttonType == 2) {
                            if (dialogListener != null) {
                                dialogListener.onCancel();
                            }
                            if (dismissListener != null) {
                                dismissListener.onDismiss(KfDialog.this);
                            }
                            visible = false;
                        }
                    }
                });
        // Cancel is added before confirm, and only confirm is highlighted. With both labels empty,
        // the dialog gets no buttons.
        if (!TextUtils.isEmpty(cancelText)) {
            builder.addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                    .text(cancelText)
                    .type(2)
                    .label(cancelText)
                    .highlight(false)
                    .build());
        }
        if (!TextUtils.isEmpty(confirmText)) {
            builder.addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                    .text(confirmText)
                    .type(1)
                    .label(confirmText)
                    .highlight(true)
                    .build());
        }
        return builder;
    }

    public final void dismiss() {
        // Nothing happens, and no listener is notified, unless the fragment exists, has a dialog,
        // and that dialog is showing.
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            dialogFragment.dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            }
        }
    }

    /**
     * The flag is kept for the next createBuilder and also applied at once to a fragment that was
     * already created.
     */
    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialogFragment != null) {
            dialogFragment.setCancelable(cancelable);
        }
    }

}
