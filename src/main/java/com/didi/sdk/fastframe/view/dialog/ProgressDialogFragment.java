/*
 * Extends the SDK progress dialog so that its message survives recreation and a cancel listener
 * can be told when the dialog goes away. setMessage keeps its own copy of the text, and
 * onSaveInstanceState writes that copy to the bundle. Both onViewStateRestored and
 * onActivityCreated read it back and hand it to the parent again. The listener set through
 * setmCancelListener is called from onDismiss, so it runs on every dismissal with getDialog() as
 * its argument.
 */
package com.didi.sdk.fastframe.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class ProgressDialogFragment extends com.didi.sdk.view.dialog.ProgressDialogFragment {

    private DialogInterface.OnCancelListener mCancelListener = null;
    private String mMessage;

    private static final String MESSAGE = "message";

    @Override
    public void setMessage(String message, boolean cancelable) {
        // Stored here so onSaveInstanceState has the text to write under MESSAGE.
        mMessage = message;
        setCancelable(cancelable);
        super.setMessage(message, cancelable);
    }

    public void setmCancelListener(DialogInterface.OnCancelListener listener) {
        this.mCancelListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(MESSAGE, mMessage);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreSavedInstance(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreSavedInstance(savedInstanceState);
    }

    private void restoreSavedInstance(Bundle instanceState) {
        if (instanceState != null) {
            mMessage = instanceState.getString(MESSAGE);
            // Reuses the current cancelable flag; a null bundle, as on first creation, leaves the
            // message untouched.
            super.setMessage(mMessage, this.isCancelable());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel(getDialog());
        }
    }
}
