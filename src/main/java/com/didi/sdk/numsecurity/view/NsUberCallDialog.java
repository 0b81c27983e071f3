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
 * Shows the number an Uber-channel call will be placed from, with a tip to change it, a cancel
 * and a call button. Built only through Builder.create().
 */
public class NsUberCallDialog extends Dialog {

    public NsUberCallDialog(Context context) {
        super(context);
    }

    public NsUberCallDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private String mPhoneTxt;
        private String mTipTxt;
        private View.OnClickListener mCancelListener;
        private View.OnClickListener mTipClickListener;
        private View.OnClickListener mConfirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPhone(String phone) {
            this.mPhoneTxt = phone;
            return this;
        }

        /** Unset, the tip reads "change number". */
        public Builder setTipTxt(String tip) {
            this.mTipTxt = tip;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            this.mCancelListener = listener;
            return this;
        }

        public Builder setTipClickListener(View.OnClickListener listener) {
            this.mTipClickListener = listener;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            this.mConfirmListener = listener;
            return this;
        }

        /**
         * The buttons only call their listeners; none closes the dialog by itself.
         */
        public NsUberCallDialog create() {
            LayoutInflater inflater = (LayoutInflater) SystemUtils.a(context,
                    Context.LAYOUT_INFLATER_SERVICE);
            final NsUberCallDialog dialog = new NsUberCallDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_uber_call_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView phone = (TextView) layout.findViewById(R.id.ns_dialog_phone);
            phone.setText(context.getString(R.string.number_security_current_num)
                    + " " + (mPhoneTxt == null ? "" : mPhoneTxt));
            TextView tip = (TextView) layout.findViewById(R.id.ns_uber_tip);
            tip.setText(TextUtils.isEmpty(mTipTxt) ? context.getString(R.string.number_security_change_num) : mTipTxt);
            if (mTipClickListener != null) {
                tip.setOnClickListener(mTipClickListener);
            }
            TextView cancel = (TextView) layout.findViewById(R.id.ns_uber_cancel_btn);
            cancel.setText(R.string.number_security_cancel_text);
            if (mCancelListener != null) {
                cancel.setOnClickListener(mCancelListener);
            }
            TextView confirm = (TextView) layout.findViewById(R.id.ns_uber_confirm_btn);
            confirm.setText(R.string.number_security_dialog_call_text);
            if (mConfirmListener != null) {
                confirm.setOnClickListener(mConfirmListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
