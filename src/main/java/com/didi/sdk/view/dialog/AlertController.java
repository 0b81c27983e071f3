package com.didi.sdk.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;

/** The common alert's controller: its built-in icons, and title/message updates of a built dialog. */
public class AlertController {
    public enum IconType {
        INFO(R.drawable.common_dialog_icon_info),
        CORRECT(R.drawable.common_dialog_icon_correct),
        WHITECORRECT(R.drawable.common_dialog_icon_white_correct),
        ERROR(R.drawable.common_dialog_icon_error);

        public final int resId;

        IconType(int resId) {
            this.resId = resId;
        }
    }

    private final AlertDialogFragment.Params params;
    TextView titleView;
    TextView messageView;

    AlertController(AlertDialogFragment.Params params) {
        this.params = params;
    }

    /** Sets the title; a shown dialog shows it at once. */
    public void setTitle(CharSequence title) {
        params.title = title;
        show(titleView, title);
    }

    /** Sets the message; a shown dialog shows it at once. */
    public void setMessage(CharSequence message) {
        params.message = message;
        show(messageView, message);
    }

    private static void show(TextView view, CharSequence text) {
        if (view == null) return;
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
