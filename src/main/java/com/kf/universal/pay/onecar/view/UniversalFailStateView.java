/*
 * A failure panel that inflates its layout and fills it from an ErrorMessage. setupView sets or
 * hides the message, then picks an icon and a single action button from errorCode: -1 gives the
 * network icon with the refresh button, 2 gives the info icon with the ok button, and any other
 * code gives the pay-error icon with the ok button. Both buttons start hidden, and the chosen one
 * appears only when confirmBtn has non-empty text and a listener.
 */
package com.kf.universal.pay.onecar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinia.rider.R;
import com.kf.universal.pay.biz.model.ErrorMessage;

/**
 * Failure State View.
 */
public class UniversalFailStateView extends FrameLayout {
    private View failLayout;

    private ImageView iconView;
    private TextView messageView;

    private TextView refreshView;
    private TextView okView;

    public UniversalFailStateView(Context context) {
        this(context, null);
    }

    public UniversalFailStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.universal_failed_state_layout, this);
        failLayout = view.findViewById(R.id.universal_fail_layout);

        iconView = (ImageView) view.findViewById(R.id.universal_iv_fail_state_icon);
        messageView = (TextView) view.findViewById(R.id.universal_tv_fail_state_str);
        refreshView = (TextView) view.findViewById(R.id.universal_tv_fail_state_refresh);
        okView = (TextView) view.findViewById(R.id.universal_tv_fail_state_ok);
    }

    /**
     * Zeroes the padding of the inner layout, for use inside a container that supplies its own
     * spacing.
     */
    public final void clearPadding() {
        failLayout.setPadding(0, 0, 0, 0);
    }

    public void setupView(ErrorMessage errorMessage) {
        if (errorMessage == null) {
            return;
        }

        if (TextUtils.isEmpty(errorMessage.message)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(errorMessage.message);
        }

        // Both buttons are hidden on every call, so a reused view does not keep a button from an
        // earlier error.
        refreshView.setVisibility(GONE);
        okView.setVisibility(View.GONE);

        TextView showView;
        switch (errorMessage.errorCode) {
            case -1:
                iconView.setImageResource(ErrorMessage.ICON_NETWORK_ERROR);
                showView = refreshView;
                break;
            case 2:
                iconView.setImageResource(ErrorMessage.ICON_INFO);
                showView = okView;
                break;
            default:
                iconView.setImageResource(ErrorMessage.ICON_PAY_ERROR);
                showView = okView;
                break;
        }

        if (errorMessage.confirmBtn != null) {
            String btnMessage = errorMessage.confirmBtn.text;
            View.OnClickListener btnClickListener = errorMessage.confirmBtn.clickListener;
            if (!TextUtils.isEmpty(btnMessage) && btnClickListener != null) {
                showView.setVisibility(View.VISIBLE);
                // Only the ok button takes the confirm text; the refresh button keeps its layout
                // text and just gets the listener.
                if (showView == okView) {
                    showView.setText(btnMessage);
                }
                showView.setOnClickListener(btnClickListener);
            }
        }
    }
}
