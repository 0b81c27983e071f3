/*
 * Shows a dialog anchored to the bottom of the screen, built on the deferred show and dismiss of
 * BaseDialogFragment. onCreateView sets up the dialog window (no title, transparent background,
 * custom animation, no cancel on an outside touch) and inflates the layout. onStart stretches the
 * window to the screen width. onViewCreated binds the views; close and confirm both dismiss, the
 * detail and button texts are set to null, and the title is hidden.
 */
package com.kf.universal.base.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kf.universal.pay.onecar.R;

public class UniversalPayCommonDialog extends BaseDialogFragment {
    public View closeButton;
    public TextView titleView;
    public TextView detailView;
    public TextView confirmButton;

    public UniversalPayCommonDialog() {
        super();

    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        Dialog dialog = this.getDialog();
        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature has to run before the dialog's content is set, which is why it is
        // called here before the fragment's view is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // ColorDrawable(0) is fully transparent, so only the inflated layout draws a background.
        window.setBackgroundDrawable(new ColorDrawable(0));
        Window window1 = dialog.getWindow();
        window1.getAttributes().windowAnimations = R.style.universal_pay_common_dialog_anim_style;
        View root = inflater.inflate(R.layout.universal_pay_common_dialog, container, false);
        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Gravity 80 is Gravity.BOTTOM. In setLayout, the width is the display width in pixels
            // and -2 is WRAP_CONTENT for the height.
            dialog.getWindow().getAttributes().gravity = 80;
            dialog.getWindow().setLayout(displayMetrics.widthPixels, -2);
        }

    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.closeButton = view.findViewById(R.id.universal_common_dialog_close);
        this.titleView = view.findViewById(R.id.universal_common_dialog_title);
        this.detailView = view.findViewById(R.id.universal_common_dialog_detail);
        this.confirmButton = view.findViewById(R.id.universal_common_dialog_btn);
        // Both buttons dismiss through the deferred path of BaseDialogFragment, so a quick second
        // tap replaces the pending dismiss instead of adding another.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UniversalPayCommonDialog.this.dismissAllowingStateLoss();
            }
        });
        this.confirmButton.setText(null);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UniversalPayCommonDialog.this.dismissAllowingStateLoss();
            }
        });
        this.detailView.setText(null);
        // TextUtils.isEmpty(null) is true, so the else branch runs and sets visibility 8 (GONE); 0
        // would be VISIBLE.
        if (!TextUtils.isEmpty(null)) {
            this.titleView.setVisibility(0);
            this.titleView.setText(null);
        } else {
            this.titleView.setVisibility(8);
        }

    }

    public interface OnBtnClickListener {
    }
}
