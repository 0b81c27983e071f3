/*
 * Shows a loading spinner dialog with an optional message and a themable progress drawable. The
 * constructor picks the drawable, onCreateView builds the content on the dialog's window, and
 * onStart adjusts window attributes once the dialog is showing. The show and dismiss overrides
 * guard against showing twice and against state-loss errors.
 */
package com.didi.payment.sign.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.BaseDialogFragment;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.zenvinia.rider.R;

public class WalletProgressDialogFragment extends BaseDialogFragment {

    private boolean touchPassthrough = false;

    private int iconRes = R.drawable.common_loading_progress_bar;

    public WalletProgressDialogFragment() {
        super();
        // A non-zero theme drawable replaces the default spinner, while zero leaves the default in
        // place.
        if (ProductControllerStyleManager.getInstance().themeStyle.progressDrawable != 0) {
            iconRes = ProductControllerStyleManager.getInstance().themeStyle.progressDrawable;
        }
    }

    private String message;

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart because the dialog window exists by then. A dimAmount of 0 leaves
        // the area behind the dialog undimmed, and setAttributes is what makes the window apply
        // the edited parameters.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0;
        lp.flags |= 2;
        window.setAttributes(lp);
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // An empty or null tag falls back to a fixed default tag.
        super.show(manager, TextUtils.isEmpty(tag) ? "__didi_ProgressDialogFragment" : tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // If this instance is already added, visible or being removed, the call returns 0 without
        // committing a second transaction.
        if (isAdded() || isVisible() || isRemoving()) {
            return 0;
        }
        return super.show(transaction, tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // When there is no dialog, as when the fragment is not shown as a dialog, no content view
        // is built.
        if (dialog == null) {
            return null;
        }
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (touchPassthrough) {
            dialog.getWindow().clearFlags(16);
            dialog.getWindow().addFlags(8);
            dialog.getWindow().addFlags(128);
        }
        View content = inflater.inflate(R.layout.common_loading, container);
        ((ProgressBar) content.findViewById(R.id.progress_bar)).setIndeterminateDrawable(getResources().getDrawable(iconRes));
        // Without a message, tv_msg keeps whatever text the layout gives it.
        if (!TextUtil.isEmpty(message)) {
            TextView msgTV = content.findViewById(R.id.tv_msg);
            msgTV.setText(message);
        }
        return content;
    }

    @Override
    public void dismiss() {
        try {
            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss can
            // raise after the host has saved its state.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
