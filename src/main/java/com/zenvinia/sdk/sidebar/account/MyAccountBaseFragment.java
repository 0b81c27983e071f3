package com.zenvinia.sdk.sidebar.account;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Stands in for the base of the account pages and sheets: a dialog fragment that builds a view
 * only while its activity is alive, places its window by getGravity(), and can take itself off
 * the screen (dismiss, dismissAllowingStateLoss, onDismiss come from DialogFragment).
 */
public class MyAccountBaseFragment extends DialogFragment {

    /** False once the activity is gone or finishing, so no view is built for a dying page. */
    protected boolean shouldCreateView() {
        FragmentActivity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    /** Where the dialog window sits on the screen; sheets sit at the bottom. */
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setGravity(getGravity());
        }
    }
}
