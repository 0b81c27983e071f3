package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;

/**
 * Built only through Builder.create(), which uses the themed constructor.
 */
public class NsTeachDialog extends Dialog {

    public NsTeachDialog(Context context) {
        super(context);
    }

    public NsTeachDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NsTeachDialog(Context context, boolean cancelable,
                              OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Collects title, content, phone and one positive button, then builds the view in create().
     */
    public static class Builder {

        private Context context;
        private String mTitle;
        private String mContent;
        private String mPositiveBtnTxt;
        private DialogInterface.OnClickListener mPositiveBtnListener;
        private String mPhoneTxt;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPhone(String mPhone) {
            this.mPhoneTxt = mPhone;
            return this;
        }

        public Builder setContentMessage(String content) {
            this.mContent = content;
            return this;
        }

        /**
         * The cast needs a plain string resource, because Context.getText returns a CharSequence.
         */
        public Builder setContentMessage(int resId) {
            this.mContent = (String) context.getText(resId);
            return this;
        }

        public Builder setTitle(int resId) {
            this.mTitle = (String) context.getText(resId);
            return this;
        }

        public Builder setTitle(String text) {
            this.mTitle = text;
            return this;
        }

        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            this.mPositiveBtnTxt = (String) context.getText(textId);
            this.mPositiveBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
            this.mPositiveBtnTxt = text;
            this.mPositiveBtnListener = listener;
            return this;
        }


        /**
         * Fields left null keep the layout's defaults, except the title and positive button, which
         * are hidden when unset.
         */
        public NsTeachDialog create() {
            LayoutInflater inflater = (LayoutInflater) SystemUtils.a(context,
                    Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NsTeachDialog dialog = new NsTeachDialog(context,
                    R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_tech_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.ns_dialog_title)).setText(mTitle);
            // set the confirm button
            if (mPositiveBtnTxt != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setText(mPositiveBtnTxt);
                // A button with text but no listener stays visible but does nothing. Clicking
                // never dismisses the dialog by itself.
                if (mPositiveBtnListener != null) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            mPositiveBtnListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.ns_dialog_positiveBtn).setVisibility(View.GONE);
            }
            // set the content message
            if (mContent != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_content)).setText(mContent);
            }

            // Hides the title for both null and empty strings.
            if (TextUtils.isEmpty(mTitle)) {
                layout.findViewById(R.id.ns_dialog_title).setVisibility(View.GONE);
            }
            // An empty phone keeps the layout's own text.
            if (!TextUtils.isEmpty(mPhoneTxt)) {
                ((TextView) layout.findViewById(R.id.ns_dialog_phone)).setText(mPhoneTxt);
            }

            // Sets the same inflated view that was passed to addContentView above.
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
