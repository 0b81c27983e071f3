/*
 * Shows the add-card failure dialog with an optional title, content and up to two buttons. The
 * caller sets texts and listeners through the setters before the dialog is shown. onViewCreated
 * then binds the layout views and fills them, so changes made after that point are not applied.
 * onCreateView removes the window title and background, and onStart sizes the window to a share of
 * the screen width and dims what lies behind it.
 */
package com.didi.payment.creditcard.global.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.view.BaseDialogFragment;
import com.zenvinia.rider.R;

/**
 * 添加卡失败弹窗
 */
public class GlobalAddCardFailureDialogFragment extends BaseDialogFragment {

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;

    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A button is shown only when its text is non-empty. The listener may be null, in which case
     * the button only dismisses the dialog.
     */
    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmText = text;
        confirmListener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The feature is requested here, before the inflated view becomes the dialog's
            // content, because window features cannot be requested after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            // A transparent background removes the default dialog background behind the inflated
            // layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().windowAnimations = R.style.common_dialog_anim_style;
        }
        View view = inflater.inflate(R.layout.one_payment_creditcard_global_dialog_failureguide, container, false);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Window window = dialog.getWindow();
            // Width is 71.2 percent of the screen width, truncated: a 1080-pixel screen gives 768
            // pixels.
            int width = (int) (metrics.widthPixels * 0.712); // 总宽度*0.712
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);

            WindowManager.LayoutParams params = window.getAttributes();
            // The 0.4 dim amount only takes effect with FLAG_DIM_BEHIND set, so both are applied
            // together.
            params.dimAmount = 0.4f;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        updateViews();
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.btn_cancel);
    }

    /**
     * Each part becomes visible only when its text is non-empty; an empty part keeps the
     * visibility it has in the layout.
     */
    private void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog dismisses itself before calling the caller's listener, so the
                    // listener runs while the dialog is already closing.
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
        }
    }
}
