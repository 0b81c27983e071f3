/*
 * A two-button message dialog. The nested Builder copies the message, the button texts, the
 * left-hidden flag, the cancelable flag and the click listener into a new fragment, which keeps
 * them in fields. When BaseDialogFragment calls createContentView, the layout is inflated and each
 * view is bound from those fields. Each button asks for dismissal first and then notifies the
 * listener, if one is set. The texts and the left-hidden flag are read only once, at inflate time,
 * so they must be set before the dialog is shown.
 */
package com.fennevex.pay.qrcode.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinia.rider.R;

public class AlertDialogFragment extends BaseDialogFragment {
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;
    private View dividerView;
    /**
     * These values are filled from the Builder and read only while the content view is being
     * created.
     */
    private String message;
    private String leftText;
    private String rightText;
    private View rootView;
    private boolean cancelable;
    private boolean leftHidden;
    /**
     * The listener is read when a button is clicked, not at inflate time, so replacing it after
     * the dialog is shown still takes effect.
     */
    private DialogClickListener clickListener;

    @Override
    final View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fin_pay_dialog_qrpay, container);
        initMessage();
        initLeftButton();
        initRightButton();
        // This step must run after initLeftButton, because it changes leftButton's visibility and
        // that field is only assigned there.
        initDividerView();
        // This passes the field cancelable, which nothing in this class assigns, so the value is
        // false here; build has already called the inherited setCancelable with the builder's
        // value.
        setCancelable(cancelable);
        return rootView;
    }

    private void initMessage() {
        messageView = rootView.findViewById(R.id.fin_pay_dialog_qrpay_msg);
        messageView.setText(message);
    }

    private void initLeftButton() {
        leftButton = rootView.findViewById(R.id.fin_pay_dialog_qrpay_left);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss only posts the dismissal to the main handler, so the listener callback
                // below runs before the dialog actually closes.
                dismiss();
                if (clickListener != null) {
                    clickListener.onLeftClick();
                }
            }
        });
    }

    private void initRightButton() {
        rightButton = rootView.findViewById(R.id.fin_pay_dialog_qrpay_right);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onRightClick();
                }
            }
        });
    }

    private void initDividerView() {
        dividerView = rootView.findViewById(R.id.fin_pay_dialog_qrpay_line);
        // Hiding the left button also hides the divider, leaving the right button as the only
        // action, which suits SingleClickListener.
        if (leftHidden) {
            leftButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each with method returns the builder for chaining. Each build call creates a fresh fragment,
     * and all fragments built from one builder share the same listener instance.
     */
    public static class Builder {
        private boolean cancelable;
        private boolean leftHidden;
        private String message;
        private String leftText;
        private String rightText;
        private DialogClickListener clickListener;

        public final Builder withLeftHidden(boolean flag) {
            leftHidden = flag;
            return this;
        }

        // The argument is ignored; the dialog is always built non-cancelable
        public final Builder withCancelable(boolean flag) {
            cancelable = false;
            return this;
        }

        public final Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public final Builder withLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public final Builder withRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public final Builder withClickListener(DialogClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public final AlertDialogFragment build() {
            AlertDialogFragment dialogFragment = new AlertDialogFragment();
            dialogFragment.setLeftHidden(leftHidden);
            dialogFragment.setCancelable(cancelable);
            dialogFragment.setMessage(message);
            dialogFragment.setLeftText(leftText);
            dialogFragment.setRightText(rightText);
            dialogFragment.setClickListener(clickListener);
            return dialogFragment;
        }
    }

    /**
     * Calling this after the view is created changes nothing on screen, because initDividerView
     * reads the flag only once.
     */
    public final void setLeftHidden(boolean flag) {
        leftHidden = flag;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    private void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public final void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
