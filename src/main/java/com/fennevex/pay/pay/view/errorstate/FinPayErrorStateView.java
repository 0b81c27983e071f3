package com.fennevex.pay.pay.view.errorstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;

/**
 * 收银台错误态：错误信息 + 取消/重试（ClickListener）或单个按钮（SingleListener）
 */
public class FinPayErrorStateView extends LinearLayout {

    /**
     * 取消/重试两个按钮。页面用两种命名实现它（onCancel/onRetry 与 onCancelClick/onRetryClick），
     * 按钮调用 onCancelClick/onRetryClick，默认转给 onCancel/onRetry。
     */
    public interface ClickListener {
        default void onRetry() {
        }

        default void onCancel() {
        }

        default void onRetryClick() {
            onRetry();
        }

        default void onCancelClick() {
            onCancel();
        }
    }

    /**
     * 单个按钮
     */
    public interface SingleListener {
        void onClick();
    }

    private final TextView messageView;
    private final Button cancelButton;
    private final Button retryButton;

    public FinPayErrorStateView(Context context) {
        this(context, null);
    }

    public FinPayErrorStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.fin_pay_error_cancel);
        retryButton = new Button(context);
        retryButton.setText(R.string.fin_pay_error_retry);
        buttons.addView(cancelButton);
        buttons.addView(retryButton);
        addView(buttons);
    }

    public void showError(String message, final ClickListener listener) {
        messageView.setText(message);
        cancelButton.setVisibility(VISIBLE);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetryClick();
                }
            }
        });
        setVisibility(VISIBLE);
    }

    public void showError(String message, final SingleListener listener) {
        messageView.setText(message);
        cancelButton.setVisibility(GONE);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        setVisibility(VISIBLE);
    }
}
