/*
 * Keeps at most one KfDialog. show goes through showWithIcon to showInternal, which dismisses and
 * drops the current dialog, then creates and configures a new one and calls its show. Exceptions
 * are printed rather than thrown, and dismiss clears the held reference even when closing fails.
 */
package com.zenvinia.driver.widgets.dialog.old;

import android.content.Context;

public class KfDialogWrapper {

    private final Context context;

    private KfDialog dialog = null;

    public KfDialogWrapper(Context context) {
        this.context = context;
    }

    public final KfDialog show(String title, String confirmText, String cancelText, boolean cancelable, KfDialog.DialogListener dialogListener) {
        return showWithIcon(title, confirmText, cancelText, cancelable, null, dialogListener);
    }

    private KfDialog showWithIcon(String title, String confirmText, String cancelText, boolean cancelable, KfDialog.IconType type,
                                  KfDialog.DialogListener dialogListener) {

        // Content and icon type are passed as null, so these dialogs carry only a title and
        // buttons.
        return showInternal(title, null, confirmText, cancelText, cancelable, true, null, dialogListener);
    }

    private KfDialog showInternal(String title, String content, String confirmText, String cancelText,
                                  boolean cancelable, boolean auto, KfDialog.IconType type,
                                  KfDialog.DialogListener dialogListener) {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = new KfDialog(context, null, dialogListener);

            // A null confirm or cancel text becomes the default label in KfDialog's setters.
            dialog.setConfirmText(confirmText);
            dialog.setCancelText(cancelText);
            dialog.setTitle(title);
            dialog.setContent(null);
            dialog.setCancelable(cancelable);

            dialog.show(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public final void dismiss() {
        try {

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared again here so that a dismiss which threw still leaves the wrapper empty for the
        // next show.
        dialog = null;
    }

}
