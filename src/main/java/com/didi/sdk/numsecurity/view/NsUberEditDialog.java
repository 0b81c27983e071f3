package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;

/**
 * Lets an Uber-channel user type the number to call from. Built only through Builder.create();
 * the builder keeps the edit field, so getEditTextString and showSoftPan work after create.
 */
public class NsUberEditDialog extends Dialog {

    public NsUberEditDialog(Context context) {
        super(context);
    }

    public NsUberEditDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private String mHint;
        private View.OnClickListener mCancelListener;
        private View.OnClickListener mConfirmListener;
        private EditText mEditText;

        public Builder(Context context) {
            this.context = context;
        }

        /** Unset, the hint asks for a phone number. */
        public Builder setHint(String hint) {
            this.mHint = hint;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            this.mCancelListener = listener;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            this.mConfirmListener = listener;
            return this;
        }

        /** The text typed so far; "" before create. */
        public String getEditTextString() {
            if (mEditText == null || mEditText.getText() == null) {
                return "";
            }
            return mEditText.getText().toString();
        }

        /** Focuses the edit field and opens the keyboard for it. Needs create() first. */
        public void showSoftPan() {
            if (mEditText == null) {
                return;
            }
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        /**
         * The buttons only call their listeners; neither closes the dialog by itself.
         */
        public NsUberEditDialog create() {
            LayoutInflater inflater = (LayoutInflater) SystemUtils.a(context,
                    Context.LAYOUT_INFLATER_SERVICE);
            final NsUberEditDialog dialog = new NsUberEditDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_uber_edit_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mEditText = (EditText) layout.findViewById(R.id.ns_uber_edit_text);
            mEditText.setHint(TextUtils.isEmpty(mHint) ? context.getString(R.string.ns_dialog_content_hint) : mHint);
            TextView cancel = (TextView) layout.findViewById(R.id.ns_uber_cancel_btn);
            cancel.setText(R.string.number_security_cancel_text);
            if (mCancelListener != null) {
                cancel.setOnClickListener(mCancelListener);
            }
            TextView confirm = (TextView) layout.findViewById(R.id.ns_uber_confirm_btn);
            confirm.setText(R.string.ns_dialog_commit_text);
            if (mConfirmListener != null) {
                confirm.setOnClickListener(mConfirmListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
