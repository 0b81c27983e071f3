/*
 * Builds a general message dialog with an optional title, a message and up to two buttons. The
 * Builder stores strings, given directly or looked up from resource ids, plus DialogInterface
 * click callbacks. create() inflates the layout, hides each button whose text was never set, and
 * hides the title when it is null or empty. Button taps are forwarded with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE as the which value. A tap does not close the dialog unless
 * the listener does so.
 */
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

public class NsDialog extends Dialog {
    public NsDialog(Context context) {
        super(context);
    }

    public NsDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private String mTitle;
        private String mContent;
        private String mPositiveBtnTxt;
        private String mNegativeBtnTxt;
        /**
         * OnClickListener resolves to DialogInterface.OnClickListener, inherited through Dialog.
         * Callbacks therefore receive the dialog and a button constant, not a View.
         */
        private OnClickListener mPositiveBtnListener;
        private OnClickListener mNegativeBtnListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentMessage(String message) {
            this.mContent = message;
            return this;
        }

        public Builder setContentMessage(int message) {
            // The resource text is cast to String, so the resource must be plain text. A styled
            // resource comes back as a CharSequence that is not a String, and the cast then throws
            // ClassCastException. The same holds for every int overload in this Builder.
            this.mContent = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.mTitle = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setPositiveButton(int positiveBtnTxt, OnClickListener listener) {
            this.mPositiveBtnTxt = (String) context.getText(positiveBtnTxt);
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveBtnTxt, OnClickListener listener) {
            this.mPositiveBtnTxt = positiveBtnTxt;
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeBtnTxt, OnClickListener listener) {
            this.mNegativeBtnTxt = (String) context.getText(negativeBtnTxt);
            mNegativeBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeBtnTxt, OnClickListener listener) {
            this.mNegativeBtnTxt = negativeBtnTxt;
            mNegativeBtnListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the Builder's current values. The listeners close
         * over that dialog.
         */
        public NsDialog create() {
            // instantiate the dialog with the custom Theme
            LayoutInflater inflater = (LayoutInflater) SystemUtils.getSystemService(context, Context.LAYOUT_INFLATER_SERVICE);
            final NsDialog dialog = new NsDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the dialog title
            ((TextView) layout.findViewById(R.id.ns_dialog_title)).setText(mTitle);

            // Only null hides a button; an empty string still shows the button with no label. A
            // button with text but no listener is visible but does nothing when tapped.
            if (mPositiveBtnTxt != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setText(mPositiveBtnTxt);
                if (mPositiveBtnListener != null) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            mPositiveBtnListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.ns_dialog_positiveBtn).setVisibility(View.GONE);
            }
            // The negative button follows the same rules as the positive one, reporting
            // BUTTON_NEGATIVE.
            if (mNegativeBtnTxt != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_negativeBtn)).setText(mNegativeBtnTxt);
                if (mNegativeBtnListener != null) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_negativeBtn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            mNegativeBtnListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.ns_dialog_negativeBtn).setVisibility(View.GONE);
            }

            //content message
            if (mContent != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_content)).setText(mContent);
            }

            // This check covers both a null and an empty title.
            if (TextUtils.isEmpty(mTitle)) {
                ((TextView) layout.findViewById(R.id.ns_dialog_title)).setVisibility(View.GONE);
            }

            // Makes the same inflated layout the dialog's whole content view, replacing what
            // addContentView attached earlier.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
