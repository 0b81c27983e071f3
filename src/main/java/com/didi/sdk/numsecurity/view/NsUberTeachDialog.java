package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;

/**
 * The number-protection guide shown to Uber-channel users. Built only through Builder.create().
 */
public class NsUberTeachDialog extends Dialog {

    public NsUberTeachDialog(Context context) {
        super(context);
    }

    public NsUberTeachDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects title, content, phone and the button's listener, then builds the view in create().
     */
    public static class Builder {

        private Context context;
        private String mTitle;
        private String mContent;
        private String mPhoneTxt;
        private View.OnClickListener mClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPhone(String phone) {
            this.mPhoneTxt = phone;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            this.mContent = content;
            return this;
        }

        /** Called when the button is tapped; the dialog does not close by itself. */
        public Builder setClickListener(View.OnClickListener listener) {
            this.mClickListener = listener;
            return this;
        }

        /**
         * Unset title and content keep the defaults (the number-protection title and message).
         */
        public NsUberTeachDialog create() {
            LayoutInflater inflater = (LayoutInflater) SystemUtils.a(context,
                    Context.LAYOUT_INFLATER_SERVICE);
            final NsUberTeachDialog dialog = new NsUberTeachDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_uber_tech_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.ns_dialog_title)).setText(
                    TextUtils.isEmpty(mTitle) ? context.getString(R.string.number_security_dialog_title) : mTitle);
            ((TextView) layout.findViewById(R.id.ns_dialog_content)).setText(
                    TextUtils.isEmpty(mContent) ? context.getString(R.string.number_security_dialog_msg) : mContent);
            if (!TextUtils.isEmpty(mPhoneTxt)) {
                ((TextView) layout.findViewById(R.id.ns_dialog_phone)).setText(mPhoneTxt);
            }
            TextView button = (TextView) layout.findViewById(R.id.ns_dialog_positiveBtn);
            button.setText(R.string.ns_dialog_commit_text);
            if (mClickListener != null) {
                button.setOnClickListener(mClickListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
