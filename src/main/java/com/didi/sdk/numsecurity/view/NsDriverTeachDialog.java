/*
 * Builds a teaching dialog with a title, content text, a phone number line and one positive
 * button. The nested Builder stores strings and a single listener. create() inflates the layout,
 * fills in the views, and hides the title or the button when its value is missing. It also
 * restyles the button, divider, header image and bottom area when the stored business id is "283".
 * The dialog comes back unshown, and the button passes clicks to the caller's listener along with
 * the dialog and BUTTON_POSITIVE.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.numsecurity.utils.NsUtils;
import com.didi.sdk.numsecurity.utils.SpUtills;
import com.zenvinia.rider.R;

public class NsDriverTeachDialog extends Dialog {

    public NsDriverTeachDialog(Context context) {
        super(context);
    }

    public NsDriverTeachDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NsDriverTeachDialog(Context context, boolean cancelable,
                              OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The setters return the builder for chaining. The resource overloads cast getText() to
     * String, which throws ClassCastException for styled text.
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


        public NsDriverTeachDialog create() {
            LayoutInflater inflater = (LayoutInflater) SystemUtils.a(context,
                    Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NsDriverTeachDialog dialog = new NsDriverTeachDialog(context,
                    R.style.Ns_Dialog_NoTitle);
            // The layout is inflated without a parent, so its size comes from the MATCH_PARENT by
            // WRAP_CONTENT params passed next.
            View layout = inflater.inflate(R.layout.v_ns_tech_dialog_driver, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.ns_dialog_title)).setText(mTitle);
            // set the confirm button
            if (mPositiveBtnTxt != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setText(mPositiveBtnTxt);
                // Without a listener the button still shows its text but gets no click handler
                // from this builder.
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

            // A null or empty title hides the title view entirely, while a null content leaves the
            // layout's own text in place.
            if (TextUtils.isEmpty(mTitle)) {
                layout.findViewById(R.id.ns_dialog_title).setVisibility(View.GONE);
            }
            // An empty phone string keeps whatever the layout provides.
            if (!TextUtils.isEmpty(mPhoneTxt)) {
                ((TextView) layout.findViewById(R.id.ns_dialog_phone)).setText(mPhoneTxt);
            }

            String businessId = SpUtills.get("key_business_id", context);
            // Applies only for business id "283": it restyles the button, hides the divider, swaps
            // the header image, and shows the bottom view with the virtual-number title.
            if ("283".equals(businessId)) {
                TextView textView = (TextView) layout.findViewById(R.id.ns_dialog_positiveBtn);
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ns_dialog_positive_btn_selector_cp));
                textView.setTextColor(context.getResources().getColor(R.color.ns_cp_normal_text_color));
                // The cast requires the button's parent to be a RelativeLayout. The 19 dp margins
                // pass through NsUtils.dip2px and only take effect once the params are set back on
                // the view.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                params.leftMargin = NsUtils.dip2px(context, 19);
                params.rightMargin = NsUtils.dip2px(context, 19);
                textView.setLayoutParams(params);
                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                ((ImageView) layout.findViewById(R.id.ns_dialog_img_tip)).setImageResource(R.drawable.ns_tech_dialog_head_cp);
                layout.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.ns_tv_virtual_number)).setText(R.string.number_security_number_title);
            }
            // Installs the layout as the dialog's content; showing the dialog is left to the
            // caller.
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
