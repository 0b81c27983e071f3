/*
 * Dialog fragment with an optional title and content and two optional option rows, each made of a
 * text and a click listener. Callers fill the fields through the setters before showing it.
 * onViewCreated then finds the views, and bindData makes each part visible only when its text is
 * non-empty. A tap on an option row asks for dismissal first and then calls that option's listener
 * if one was given.
 */
package com.didi.payment.creditcard.global.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.view.BaseDialogFragment;
import com.zenvinia.rider.R;

/**
 * dialog ：支持两个竖向选项操作的dialog
 */
public class GlobalVerticalOptionDialogFragment extends BaseDialogFragment {


    private TextView titleText;
    private TextView contentText;
    private LinearLayout option1Layout;
    private TextView option1Text;
    private LinearLayout option2Layout;
    private TextView option2Text;


    private String title;
    private String content;
    private String option1;
    private String option2;
    /**
     * Either listener may be null. Its row then only dismisses the dialog when tapped.
     */
    private View.OnClickListener option1Listener;
    private View.OnClickListener option2Listener;

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    /**
     * If option 2 is given an empty text, its row gets no click handler even when a listener is
     * supplied.
     */
    public final void setOption2(String option2, View.OnClickListener listener) {
        this.option2 = option2;
        this.option2Listener = listener;
    }

    public final void setOption1(String option1, View.OnClickListener listener) {
        this.option1 = option1;
        this.option1Listener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window setup applies only when the fragment is shown as a dialog, where getDialog()
        // is non-null.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.common_dialog_anim_style;
        }
        View v = inflater.inflate(R.layout.one_payment_creditcard_global_dialog_vertical_option, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindData();
    }

    private void initViews(View view) {
        titleText = view.findViewById(R.id.tv_title);
        contentText = view.findViewById(R.id.tv_content);
        option1Layout = view.findViewById(R.id.ll_option_1);
        option1Text = view.findViewById(R.id.tv_option_1);
        option2Layout = view.findViewById(R.id.ll_option_2);
        option2Text = view.findViewById(R.id.tv_option_2);
    }

    private void bindData() {
        // Views are switched to VISIBLE only here and never hidden, so a null or empty value
        // leaves the view as the layout declares it.
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }
        if (!TextUtils.isEmpty(option1)) {
            option1Layout.setVisibility(View.VISIBLE);
            option1Text.setText(option1);
            // The click handler is attached only inside this branch, so a row can be tapped only
            // when it has text.
            option1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() is requested before the listener runs. Unlike
                    // dismissAllowingStateLoss, it throws if the host has already saved its state.
                    dismiss();
                    if (option1Listener != null) {
                        option1Listener.onClick(v);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(option2)) {
            option2Layout.setVisibility(View.VISIBLE);
            option2Text.setText(option2);
            option2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (option2Listener != null) {
                        option2Listener.onClick(v);
                    }
                }
            });
        }
    }
}
