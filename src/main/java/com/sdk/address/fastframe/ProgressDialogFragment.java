/*
 * Loading dialog fragment that shows a layout with an optional message on a transparent, untitled
 * window. The message is set before show, saved in the instance state under the key "message", and
 * restored in the creation callbacks; onCreateView puts it in the text view only when it is
 * non-empty. Every dismissal, by cancel or by dismiss, calls the cancel listener from onDismiss,
 * and dismiss allows state loss and swallows errors.
 */
package com.sdk.address.fastframe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenvinia.rider.R;

public class ProgressDialogFragment extends DialogFragment {
    private String message;

    /**
     * Never set to true in this class, so the window flag block in onCreateView does not run.
     */
    private boolean useFlags = false;

    private DialogInterface.OnCancelListener cancelListener = null;

    public final void setMessageAndCancelable(String text, boolean cancelable) {
        message = text;
        setCancelable(cancelable);

        message = text;
        setCancelable(cancelable);
    }

    public final void setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        cancelListener = onCancelListener;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
    }

    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreMessage(savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreMessage(savedInstanceState);
    }

    private void restoreMessage(Bundle bundle) {
        if (bundle != null) {
            // A saved bundle overwrites any message set earlier; a null bundle keeps it.
            message = bundle.getString("message");
        }
    }

    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (cancelListener != null) {
            // Reports each dismissal as a cancel and passes getDialog(), so BaseActivity's
            // listener resets its shown flag on any dismissal.
            cancelListener.onCancel(getDialog());
        }
    }

    public void onStart() {
        super.onStart();
        getDialog().getWindow().getAttributes();
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        restoreMessage(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog == null) {
            return null;
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Color 0 is fully transparent, so only the inflated layout is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            if (useFlags) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            View view = inflater.inflate(R.layout.poi_one_address_common_loading, container);

            if (!TextUtils.isEmpty(message)) {
                ((TextView) view.findViewById(R.id.tv_msg)).setText(message);
            }
            return view;
        }
    }

    public void dismiss() {
        try {
            // dismissAllowingStateLoss lets the dismissal go ahead after onSaveInstanceState
            // without a state-loss exception; any exception that still occurs is ignored.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {

        }
    }
}
