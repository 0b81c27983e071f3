package com.didichuxing.dfbasesdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A small modal "working..." box: an icon and a message; tells its listener when shown and hidden. */
public class DiSafetyLoading {

    private static com.didichuxing.dfbasesdk.loading.ISecurityLoading customLoading;

    /** The business's own loading style (AccessSecurity.setCustomLoading); null keeps this box. */
    public static void setCustomLoading(com.didichuxing.dfbasesdk.loading.ISecurityLoading loading) {
        customLoading = loading;
    }

    public interface LoadingListener {
        void onShow();

        void onHide();
    }

    private final Context context;
    private int drawableRes;
    private CharSequence message;
    private LoadingListener listener;
    private Dialog dialog;

    public DiSafetyLoading(Context context) {
        this.context = context;
    }

    public DiSafetyLoading setDrawable(int drawableRes) {
        this.drawableRes = drawableRes;
        return this;
    }

    public DiSafetyLoading setIcon(int drawableRes) {
        return setDrawable(drawableRes);
    }

    public DiSafetyLoading setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DiSafetyLoading setListener(LoadingListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        try {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = ResUtils.dp2px(16);
            box.setPadding(pad, pad, pad, pad);
            box.setBackgroundColor(0xCC000000);
            if (drawableRes != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(drawableRes);
                box.addView(icon);
            }
            if (message != null) {
                TextView text = new TextView(context);
                text.setText(message);
                text.setTextColor(Color.WHITE);
                box.addView(text);
            }
            dialog = new Dialog(context);
            dialog.setCancelable(false);
            dialog.setContentView(box);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.show();
        } catch (RuntimeException e) {
            LogUtils.logStackTrace(e);
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    public void hide() {
        boolean wasShowing = dialog != null;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            dialog = null;
        }
        if (wasShowing && listener != null) {
            listener.onHide();
        }
    }

    public void dismiss() {
        hide();
    }
}
