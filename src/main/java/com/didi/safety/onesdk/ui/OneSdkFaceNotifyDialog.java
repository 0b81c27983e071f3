package com.didi.safety.onesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom notice dialog of the verification pages: a title, a message, a main button and an
 * optional secondary button. A button click closes the dialog, then runs its listener.
 */
public class OneSdkFaceNotifyDialog extends Dialog {

    public interface CustomClickListener {
        void onClick();
    }

    private final TextView titleView;
    private final TextView msgView;
    private final TextView mainBtn;
    private final TextView secondaryBtn;

    public OneSdkFaceNotifyDialog(Context context) {
        this(context, 0);
    }

    public OneSdkFaceNotifyDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float d = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * d);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, wrap());

        msgView = new TextView(context);
        msgView.setTextSize(14);
        msgView.setTextColor(0xFF666666);
        msgView.setGravity(Gravity.CENTER);
        msgView.setPadding(0, pad / 2, 0, pad);
        root.addView(msgView, wrap());

        mainBtn = button(context, (int) (44 * d));
        mainBtn.setTextColor(Color.WHITE);
        setMainBtnColor(0xFFFF7E33, 0xFFFF7E33);
        root.addView(mainBtn, btnParams((int) (44 * d)));

        secondaryBtn = button(context, (int) (44 * d));
        secondaryBtn.setTextColor(0xFF666666);
        secondaryBtn.setVisibility(View.GONE);
        root.addView(secondaryBtn, btnParams((int) (44 * d)));

        setContentView(root);
        setCancelable(false);
        Window w = getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static LinearLayout.LayoutParams btnParams(int h) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        lp.topMargin = h / 4;
        return lp;
    }

    private static TextView button(Context context, int h) {
        TextView b = new TextView(context);
        b.setGravity(Gravity.CENTER);
        b.setTextSize(16);
        b.setMinHeight(h);
        return b;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMsg(CharSequence msg) {
        msgView.setText(msg);
        msgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /** Paints the main button as a gradient from startColor to endColor. */
    public void setMainBtnColor(int startColor, int endColor) {
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        bg.setCornerRadius(100f);
        mainBtn.setBackground(bg);
    }

    public void setMainBtnBackground(Drawable background) {
        mainBtn.setBackground(background);
    }

    public void setMainBtnTextColor(ColorStateList colors) {
        if (colors != null) {
            mainBtn.setTextColor(colors);
        }
    }

    /** Draws the secondary button as an outline in the given colour, with text of that colour. */
    public void setSecondaryBtnColor(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setStroke(2, color);
        bg.setCornerRadius(100f);
        secondaryBtn.setBackground(bg);
        secondaryBtn.setTextColor(color);
    }

    public void setSecondaryBtnBackground(Drawable background) {
        secondaryBtn.setBackground(background);
    }

    public void setSecondaryBtnTextColor(ColorStateList colors) {
        if (colors != null) {
            secondaryBtn.setTextColor(colors);
        }
    }

    /** Runs after the dialog is closed, whichever way. */
    public void setDismissListener(final Runnable listener) {
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.run();
            }
        });
    }

    public void setMainBtnInfo(String text, CustomClickListener listener) {
        bind(mainBtn, text, listener);
    }

    public void setSecondaryBtnInfo(String text, CustomClickListener listener) {
        bind(secondaryBtn, text, listener);
    }

    private void bind(TextView btn, String text, final CustomClickListener listener) {
        btn.setText(text);
        btn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        btn.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
    }
}
