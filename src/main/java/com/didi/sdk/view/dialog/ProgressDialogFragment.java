/*
 * Shows a blocking spinner with an optional message and stays until dismiss is called. The
 * constructor copies drawable overrides from the shared theme, onCreateView builds the view from
 * those values and the message, and onStart removes the dim behind the window. The show overrides
 * add a default tag and skip the transaction when the fragment is already added, visible or being
 * removed. dismiss allows state loss and swallows any exception.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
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

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.BaseDialogFragment;
import com.zenvinia.sdk.sidebar.setup.store.ParamMapBuilder;

/**
 * dialog提示窗，需要手动dismiss
 */
public class ProgressDialogFragment extends BaseDialogFragment {
    public String message;
    public int progressDrawableRes = R.drawable.common_loading_progress_bar;
    public int backgroundRes = 0;

    public ProgressDialogFragment() {
        // Nonzero theme values override the defaults; 0 keeps the loading drawable and no
        // background.
        ProductThemeStyle themeStyle = ProductControllerStyleManager.getInstance().themeStyle;
        int progressDrawable = themeStyle.progressDrawable;
        if (progressDrawable != 0) {
            this.progressDrawableRes = progressDrawable;
        }

        int backgroundDrawable = themeStyle.progressBackground;
        if (backgroundDrawable != 0) {
            this.backgroundRes = backgroundDrawable;
        }
    }

    /**
     * message is read only in onCreateView, so it must be set before the dialog is shown.
     */
    public void setMessage(@NonNull String msg, boolean cancelable) {
        message = msg;
        setCancelable(cancelable);
    }

    /**
     * Same as {@link #setMessage(String, boolean)}.
     */
    public void setContent(@NonNull String msg, boolean cancelable) {
        setMessage(msg, cancelable);
    }

    @Override
    public final void dismiss() {
        try {
            // Allowing state loss lets dismiss run after state has been saved; any exception is
            // swallowed, so callers never see a failure.
            super.dismissAllowingStateLoss();
        } catch (Exception ex) {
            return;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and then no view is
        // created.
        if (dialog == null) {
            return null;
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ParamMapBuilder.setupWindow(dialog.getWindow(), 0);
            View v = inflater.inflate(R.layout.common_loading, container);
            if (backgroundRes != 0) {
                v.setBackgroundResource(backgroundRes);
            }

            ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
            progressBar.setIndeterminateDrawable(getResources().getDrawable(progressDrawableRes));
            // An empty message leaves tv_msg with its text from the layout.
            if (!TextUtil.isEmpty(message)) {
                TextView tv = (TextView) v.findViewById(R.id.tv_msg);
                tv.setText(message);
            }

            return v;
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // dimAmount 0 together with clearing FLAG_DIM_BEHIND keeps the screen behind fully
        // undimmed.
        windowParams.dimAmount = 0.0F;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(windowParams);
    }

    @Override
    public final void show(@NonNull FragmentManager manager, String tag) {
        // 未指定tag时使用默认tag
        if (TextUtils.isEmpty(tag)) {
            // Null or empty tags are replaced by a fixed default tag.
            tag = "__didi_ProgressDialogFragment";
        }

        super.show(manager, tag);
    }

    @Override
    public final int show(FragmentTransaction transaction, String tag) {
        // Skips adding a fragment that is already added, visible or being removed, and returns 0
        // instead of a back stack entry id.
        if (!this.isAdded() && !this.isVisible() && !this.isRemoving()) {
            return super.show(transaction, tag);
        } else {
            return 0;
        }
    }
}
