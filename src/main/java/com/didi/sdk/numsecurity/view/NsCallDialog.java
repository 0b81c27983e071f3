/*
 * Builds a call-choice dialog with two option rows and a cancel button. The Builder collects
 * titles, hints, a title color and click listeners. create() inflates the layout and applies only
 * the values that were actually set, so the layout's own text remains for the rest. A touch
 * outside the dialog window is logged to TrackManager as a cancel and then dismisses the dialog.
 * create() turns off the base dialog's cancel-on-outside-touch, which leaves outside touches to
 * the tracking branch in onTouchEvent.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.zenvinia.rider.R;

import java.util.HashMap;
import java.util.Map;

public class NsCallDialog extends Dialog {
    public NsCallDialog(Context context) {
        super(context);
    }

    public NsCallDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NsCallDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // An ACTION_OUTSIDE touch is logged as a cancel with type "1" before the dialog closes.
        // super.onTouchEvent is skipped for it, and false reports the event as not consumed.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "1");
            TrackManager.trackEventInternal("numpt_cancel_ck", "", map,false);

            dismiss();
            return false;
        }
        return super.onTouchEvent(event);
    }

    public static class Builder {
        private Context context;
        private String firstBtnTitle;
        private String firstBtnHint;
        private String secondBtnTitle;
        private String secondBtnHint;
        private View.OnClickListener onFirstBtnClickListener;
        private View.OnClickListener onSecondBtnClickListener;
        private View.OnClickListener onCancelClickListener;
        /**
         * -1 means no color was chosen, and create() then keeps the layout's color. The color int
         * -1 (opaque white) therefore cannot be requested through this field, because it equals
         * the marker.
         */
        private int firstBtnTitleColor = -1;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * These setters return void, so they cannot be chained. setCancelListener is the only
         * setter that returns the Builder.
         */
        public void setFirstBtnTitle(String firstBtnTitle) {
            this.firstBtnTitle = firstBtnTitle;
        }

        public void setFirstBtnHint(String firstBtnHint) {
            this.firstBtnHint = firstBtnHint;
        }

        public void setSecondBtnTitle(String secondBtnTitle) {
            this.secondBtnTitle = secondBtnTitle;
        }

        public void setSecondBtnHint(String secondBtnHint) {
            this.secondBtnHint = secondBtnHint;
        }

        public void setFirstBtnTitleColor(int color) {
            this.firstBtnTitleColor = color;
        }

        public void setOnFirstBtnClickListener(View.OnClickListener listener) {
            this.onFirstBtnClickListener = listener;
        }

        public void setOnSecondBtnClickListener(View.OnClickListener listener) {
            this.onSecondBtnClickListener = listener;
        }

        /**
         * A listener given here replaces the default close action on the cancel button. That
         * listener must call dismiss() itself if the dialog should close.
         */
        public Builder setCancelListener(View.OnClickListener listener) {
            this.onCancelClickListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh layout and builds a new dialog from the Builder's current
         * values. Fields left null or empty keep the text already defined in the layout.
         */
        public NsCallDialog create() {
            // instantiate the dialog with the custom Theme
            LayoutInflater inflater =  (LayoutInflater) SystemUtils.getSystemService(context, Context.LAYOUT_INFLATER_SERVICE);
            final NsCallDialog dialog = new NsCallDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_call_dialog, null);
            // The content fills the dialog's width and takes only the height it needs.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView tvFirstBtnTitle = (TextView) layout.findViewById(R.id.tv_first_title);
            TextView tvFirstBtnHint = (TextView) layout.findViewById(R.id.tv_first_hint);
            TextView tvSecondBtnTitle = (TextView) layout.findViewById(R.id.tv_second_title);
            TextView tvSecondBtnHint = (TextView) layout.findViewById(R.id.tv_second_hint);
            LinearLayout llFirstBtn = (LinearLayout) layout.findViewById(R.id.ll_first_btn);
            LinearLayout llSecondBtn = (LinearLayout) layout.findViewById(R.id.ll_second_btn);
            Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
            // With no cancel listener, the button simply dismisses the dialog. The inner dialog
            // reference is final and captured by the anonymous class.
            if (onCancelClickListener != null) {
                btnCancel.setOnClickListener(onCancelClickListener);
            } else {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            // Without a listener, an option row gets no click handler and does nothing when
            // tapped. A supplied listener receives the row view and does not close the dialog
            // unless it does so itself.
            if (onFirstBtnClickListener != null) {
                llFirstBtn.setOnClickListener(onFirstBtnClickListener);
            }
            if (onSecondBtnClickListener != null) {
                llSecondBtn.setOnClickListener(onSecondBtnClickListener);
            }

            //button titles and hints
            if (!TextUtils.isEmpty(firstBtnTitle)) {
                tvFirstBtnTitle.setText(firstBtnTitle);
            }
            if (!TextUtils.isEmpty(firstBtnHint)) {
                tvFirstBtnHint.setText(firstBtnHint);
            }
            if (!TextUtils.isEmpty(secondBtnTitle)) {
                tvSecondBtnTitle.setText(secondBtnTitle);
            }
            if (!TextUtils.isEmpty(secondBtnHint)) {
                tvSecondBtnHint.setText(secondBtnHint);
            }
            if (firstBtnTitleColor != -1) {
                tvFirstBtnTitle.setTextColor(firstBtnTitleColor);
            }

            // Outside taps then no longer cancel through the base Dialog. Back-key cancelling is
            // left at the base class default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }


    }

}
