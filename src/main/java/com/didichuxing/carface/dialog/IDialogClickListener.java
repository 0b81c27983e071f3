/*
 * Callback pair that a dialog invokes for its positive and negative actions, passing itself; the
 * nested adapter implements both as empty final methods.
 */
package com.didichuxing.carface.dialog;

import androidx.fragment.app.DialogFragment;

public interface IDialogClickListener {
    void onPositiveClick(DialogFragment dialog);

    void onNegativeClick(DialogFragment dialog);

    class IDialogClickListenerAdapter implements IDialogClickListener {

        @Override
        public final void onPositiveClick(DialogFragment dialog) {

        }

        @Override
        public final void onNegativeClick(DialogFragment dialog) {

        }
    }
}
