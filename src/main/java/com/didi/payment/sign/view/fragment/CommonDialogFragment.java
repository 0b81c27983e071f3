/*
 * Builds a wallet alert dialog with a title, an optional subtitle, and either one confirm button
 * or a left/right button pair. Callers pick the mode with setOneButton or setTwoButtons, which
 * only store texts and callbacks. createContentView then inflates the layout, and initViews copies
 * that stored state into the views. The setters must run before the content view is created,
 * because nothing refreshes the views afterwards.
 */
package com.didi.payment.sign.view.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.view.dialog.AlertDialogBase;
import com.zenvinia.rider.R;

public class CommonDialogFragment extends AlertDialogBase {
    /**
     * Callback for the left button of the two-button row. The three interfaces have the same shape
     * but are kept in separate fields.
     */
    public interface OnClickLeft {
        void onClick();
    }

    public interface OnClickRight {
        void onClick();
    }

    public interface OnClickBtn {
        void onClick();
    }

    private View rootView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView confirmButton;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout confirmButtonLayout;
    private LinearLayout twoButtonLayout;

    private String title;
    private String subtitle;
    private String confirmText;
    private String leftText;
    private String rightText;

    private OnClickLeft leftClickListener;
    private OnClickRight rightClickListener;
    private OnClickBtn confirmClickListener;

    /**
     * When viewGroup is non-null, inflate attaches the layout to it and returns viewGroup itself,
     * so rootView and the later lookups refer to that parent.
     */
    @Override
    protected final View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        rootView = layoutInflater.inflate(R.layout.wallet_common_dialog, viewGroup);
        initViews();
        return rootView;
    }

    private void initViews() {
        titleView = rootView.findViewById(R.id.wallet_common_dialog_title);
        subtitleView = rootView.findViewById(R.id.wallet_common_dialog_subtitle);
        confirmButton = rootView.findViewById(R.id.wallet_common_dialog_btn1);
        leftButton = rootView.findViewById(R.id.wallet_common_dialog_btn2_left);
        rightButton = rootView.findViewById(R.id.wallet_common_dialog_btn2_right);
        confirmButtonLayout = rootView.findViewById(R.id.wallet_common_dialog_btn1_ll);
        twoButtonLayout = rootView.findViewById(R.id.walet_common_dialog_btn2_ll);

        // Each listener reads its callback field on every tap, so a callback stored later still
        // takes effect. If the field is null, the tap does nothing.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick();
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
            }
        });

        // The row is chosen by null checks. setTwoButtons with non-null left and right texts gives
        // the pair, and setOneButton with a non-null confirm text gives the single button.
        // Anything else, such as setTwoButtons with a null rightText, hides both rows.
        if (confirmText == null && leftText != null && rightText != null) {
            confirmButtonLayout.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.VISIBLE);
        } else if (confirmText != null && (leftText == null || rightText == null)) {
            confirmButtonLayout.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
        } else {
            confirmButtonLayout.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.GONE);
        }
        // setTextOrHide tests for empty rather than null. An empty confirm text therefore still
        // selects the one-button row above but hides the button inside it, leaving an empty row.
        setTextOrHide(titleView, this.title);
        setTextOrHide(subtitleView, this.subtitle);
        setTextOrHide(leftButton, this.leftText);
        setTextOrHide(rightButton, this.rightText);
        setTextOrHide(confirmButton, this.confirmText);
    }

    public final void setTwoButtons(String title, String subtitle, String leftText, String rightText, OnClickLeft leftClickListener, OnClickRight rightClickListener) {
        this.title = title;
        this.subtitle = subtitle;
        this.leftText = leftText;
        this.rightText = rightText;
        // Clearing confirmText is what lets initViews choose the two-button row.
        this.confirmText = null;
        // A null listener leaves any earlier callback in place rather than clearing it.
        if (leftClickListener != null) {
            this.leftClickListener = leftClickListener;
        }
        if (rightClickListener != null) {
            this.rightClickListener = rightClickListener;
        }
    }

    public final void setOneButton(String title, String subtitle, String confirmText, OnClickBtn listener) {
        this.title = title;
        this.subtitle = subtitle;
        this.leftText = null;
        this.rightText = null;
        this.confirmText = confirmText;
        if (listener != null) {
            this.confirmClickListener = listener;
        }
    }

    private void setTextOrHide(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
