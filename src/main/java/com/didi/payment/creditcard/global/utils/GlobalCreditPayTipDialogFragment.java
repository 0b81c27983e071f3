/*
 * Dialog fragment that shows a content text and a tip text, with confirm, cancel and FAQ controls.
 * Callers use the setters before showing it, because onViewCreated finds the views and binds these
 * fields once. Each control asks for dismissal before any listener call. Confirm taps go to
 * onConfirm and FAQ taps go to onFaqClick when a listener is set.
 */
package com.didi.payment.creditcard.global.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.view.BaseDialogFragment;
import com.zenvinia.rider.R;

public class GlobalCreditPayTipDialogFragment extends BaseDialogFragment {

    /**
     * Optional. Every click handler checks it for null, so the dialog still works as a plain
     * message without it.
     */
    private PayTipDialogEventListener eventListener;
    private TextView contentView;
    private TextView tipView;
    private Button confirmButton;
    private Button cancelButton;
    private LinearLayout faqTipLayout;

    private String tip;
    private String content;

    public interface PayTipDialogEventListener {
        void onConfirm();
        void onFaqClick();
    }


    public final void setTip(String tip) {
        this.tip = tip;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setEventListener(PayTipDialogEventListener listener) {
        this.eventListener = listener;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog, so the window setup runs
        // only in the dialog case. The title feature is requested here, before the inflated
        // content is attached.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves the inflated layout to draw the visible shape
            // of the dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.common_dialog_anim_style;
        }
        return inflater.inflate(R.layout.one_payment_creditcard_global_dialog_pay_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be found before bindData writes to them.
        initViews(view);
        bindData();
    }

    private void initViews(View view) {
        contentView = view.findViewById(R.id.tv_dialog_content);
        tipView = view.findViewById(R.id.tv_dialog_tip);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.btn_cancel);
        faqTipLayout = view.findViewById(R.id.ll_faq_tip);
    }

    private void bindData() {
        // The texts are read once here, so a setter call made after the view exists does not
        // update the screen.
        contentView.setText(content);
        tipView.setText(tip);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw when the tap comes after the host has
                // saved its state. Dismissal is requested before the listener runs.
                dismissAllowingStateLoss();
                if (eventListener != null) {
                    eventListener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (eventListener != null) {
                    PayTipDialogEventListener listener = eventListener;
                }
            }
        });
        faqTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (eventListener != null) {
                    eventListener.onFaqClick();
                }
            }
        });
    }
}
