package com.garmetro.finance.hebe.view.state;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvinia.rider.R;

/**
 * The pay page's state area: a spinner while paying (16), the success text (17), or a message with
 * an action button (18 and 19: pay again, 20: confirm). The button calls the given listener.
 */
public class HebeStateView extends LinearLayout {

    public interface IOnClickListener {
        void onClick(View view);
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final TextView actionView;

    public HebeStateView(Context context) {
        this(context, null);
    }

    public HebeStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        actionView = new TextView(context);
        actionView.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(GONE);
        actionView.setVisibility(GONE);
    }

    public void showState(byte state, String msg, final IOnClickListener listener) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(state == 16 ? VISIBLE : GONE);
        String text = msg;
        if (TextUtils.isEmpty(text)) {
            if (state == 17) {
                text = getResources().getString(R.string.fin_pay_success_text);
            } else if (state == 19) {
                text = getResources().getString(R.string.hebe_pay_result_failure);
            }
        }
        messageView.setText(text);
        if (listener == null || state == 16 || state == 17) {
            actionView.setVisibility(GONE);
            actionView.setOnClickListener(null);
            return;
        }
        actionView.setText(state == 20 ? R.string.pay_base_confirm : R.string.pay_base_retry);
        actionView.setVisibility(VISIBLE);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
