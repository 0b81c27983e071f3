package com.didi.sdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stands in for the app's common alert dialog: icon, title, message (or a custom view), an optional
 * "remind me" check box and up to three buttons, built with Builder. A button click calls its
 * listener; the listener decides whether to dismiss.
 */
public class AlertDialogFragment extends AlertDialogBase {

    public interface OnClickListener {
        default void onClick(AlertDialogFragment fragment, View view) {
            onClick(fragment);
        }

        default void onClick(AlertDialogFragment fragment) {
        }
    }

    public interface OnDismissListener {
        void onDismiss(AlertDialogFragment fragment);
    }

    /** What the builder collected; texts may be given as strings or string resources. */
    static final class Params {
        Context context;
        CharSequence title;
        int titleRes;
        CharSequence message;
        int messageRes;
        boolean boldTitle;
        int iconRes;
        Drawable iconDrawable;
        boolean closeVisible;
        View view;
        CharSequence remindText;
        CompoundButton.OnCheckedChangeListener remindListener;
        final CharSequence[] buttonText = new CharSequence[3];
        final int[] buttonRes = new int[3];
        final OnClickListener[] buttonListener = new OnClickListener[3];
        int defaultButton = -1;
        int buttonTextColor;
        int defaultButtonTextColor;
        boolean cancelable = true;
        boolean canceledOnTouchOutside;
        OnDismissListener dismissListener;
    }

    private static final int POSITIVE = 0, NEGATIVE = 1, NEUTRAL = 2;

    private Params params = new Params();
    private AlertController alertController = new AlertController(params);

    public AlertDialogFragment() {
    }

    public AlertController getAlertController() {
        return alertController;
    }

    private CharSequence text(Context c, CharSequence s, int res) {
        if (!TextUtils.isEmpty(s)) return s;
        return res != 0 ? c.getText(res) : null;
    }

    private int dp(Context c, int dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        final Context c = inflater.getContext();
        final Params p = params;
        alertController.titleView = null;
        alertController.messageView = null;
        setCancelable(p.cancelable);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(p.canceledOnTouchOutside);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(c, 20);
        root.setPadding(pad, pad, pad, dp(c, 8));

        if (p.closeVisible) {
            TextView close = new TextView(c);
            close.setText("\u00d7");
            close.setTextSize(20);
            close.setGravity(Gravity.END);
            close.setOnClickListener(v -> dismiss());
            root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (p.iconRes != 0 || p.iconDrawable != null) {
            ImageView icon = new ImageView(c);
            if (p.iconDrawable != null) icon.setImageDrawable(p.iconDrawable); else icon.setImageResource(p.iconRes);
            root.addView(icon, new LinearLayout.LayoutParams(dp(c, 56), dp(c, 56)));
        }
        CharSequence title = text(c, p.title, p.titleRes);
        if (!TextUtils.isEmpty(title)) {
            TextView t = new TextView(c);
            t.setText(title);
            t.setTextSize(18);
            t.setTextColor(Color.BLACK);
            t.setGravity(Gravity.CENTER);
            if (p.boldTitle) t.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(t);
            alertController.titleView = t;
        }
        if (p.view != null) {
            if (p.view.getParent() instanceof ViewGroup) ((ViewGroup) p.view.getParent()).removeView(p.view);
            root.addView(p.view);
        } else {
            CharSequence message = text(c, p.message, p.messageRes);
            if (!TextUtils.isEmpty(message)) {
                TextView m = new TextView(c);
                m.setText(message);
                m.setTextSize(15);
                m.setGravity(Gravity.CENTER);
                m.setPadding(0, dp(c, 8), 0, dp(c, 8));
                root.addView(m);
                alertController.messageView = m;
            }
        }
        if (!TextUtils.isEmpty(p.remindText)) {
            CheckBox box = new CheckBox(c);
            box.setText(p.remindText);
            box.setOnCheckedChangeListener(p.remindListener);
            root.addView(box);
        }
        LinearLayout buttons = new LinearLayout(c);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i : new int[]{NEGATIVE, NEUTRAL, POSITIVE}) {
            CharSequence label = text(c, p.buttonText[i], p.buttonRes[i]);
            if (TextUtils.isEmpty(label)) continue;
            Button b = new Button(c);
            b.setText(label);
            int color = i == p.defaultButton && p.defaultButtonTextColor != 0 ? p.defaultButtonTextColor : p.buttonTextColor;
            if (color != 0) b.setTextColor(color);
            if (i == p.defaultButton) b.setTypeface(Typeface.DEFAULT_BOLD);
            final OnClickListener listener = p.buttonListener[i];
            b.setOnClickListener(v -> {
                if (listener != null) listener.onClick(AlertDialogFragment.this, v);
                else dismiss();
            });
            buttons.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (buttons.getChildCount() > 0) root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (params.dismissListener != null) params.dismissListener.onDismiss(this);
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    public static class Builder {
        private final Params p = new Params();

        public Builder() {
        }

        public Builder(Context context) {
            p.context = context;
        }

        public Builder setTitle(CharSequence title) { p.title = title; return this; }
        public Builder setTitle(int resId) { p.titleRes = resId; return this; }
        public Builder setBoldTitle(boolean bold) { p.boldTitle = bold; return this; }
        public Builder setMessage(CharSequence message) { p.message = message; return this; }
        public Builder setMessage(int resId) { p.messageRes = resId; return this; }
        public Builder b(CharSequence message) { return setMessage(message); }
        public Builder setIcon(int resId) { p.iconRes = resId; p.iconDrawable = null; return this; }
        public Builder setIcon(AlertController.IconType type) { return setIcon(type == null ? 0 : type.resId); }
        public Builder a(AlertController.IconType type) { return setIcon(type); }
        public Builder setIconType(AlertController.IconType type) { return setIcon(type); }
        public Builder setIconResource(int resId) { return setIcon(resId); }
        public Builder setIconDrawable(Drawable drawable) { p.iconDrawable = drawable; return this; }
        public Builder setCloseVisible(boolean visible) { p.closeVisible = visible; return this; }
        public Builder setView(View view) { p.view = view; return this; }
        public Builder setRemindCheckBox(CharSequence text, CompoundButton.OnCheckedChangeListener listener) {
            p.remindText = text;
            p.remindListener = listener;
            return this;
        }

        private Builder button(int which, CharSequence text, int res, OnClickListener listener) {
            p.buttonText[which] = text;
            p.buttonRes[which] = res;
            p.buttonListener[which] = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener l) { return button(POSITIVE, text, 0, l); }
        public Builder setPositiveButton(int res, OnClickListener l) { return button(POSITIVE, null, res, l); }
        public Builder a(CharSequence text, OnClickListener l) { return setPositiveButton(text, l); }
        public Builder setNegativeButton(CharSequence text, OnClickListener l) { return button(NEGATIVE, text, 0, l); }
        public Builder setNegativeButton(int res, OnClickListener l) { return button(NEGATIVE, null, res, l); }
        public Builder b(CharSequence text, OnClickListener l) { return setNegativeButton(text, l); }
        public Builder setNeutralButton(CharSequence text, OnClickListener l) { return button(NEUTRAL, text, 0, l); }
        public Builder setNeutralButton(int res, OnClickListener l) { return button(NEUTRAL, null, res, l); }

        public Builder setPositiveButtonDefault() { p.defaultButton = POSITIVE; return this; }
        public Builder setPositiveDefault() { return setPositiveButtonDefault(); }
        public Builder c() { return setPositiveButtonDefault(); }
        public Builder setNegativeButtonDefault() { p.defaultButton = NEGATIVE; return this; }
        public Builder setNeutralButtonDefault() { p.defaultButton = NEUTRAL; return this; }
        /** Removes the negative button. */
        public Builder hideCancelButton() { return button(NEGATIVE, null, 0, null); }

        /** Button text colour; a colour resource when the builder has a context, else a colour value. */
        public Builder setButtonTextColor(int color) { p.buttonTextColor = resolveColor(color); return this; }
        public Builder setDefaultButtonTxtColor(int color) { p.defaultButtonTextColor = resolveColor(color); return this; }

        private int resolveColor(int color) {
            if (p.context != null && (color >>> 24) == 0x7f) {
                try {
                    return p.context.getResources().getColor(color);
                } catch (Exception ignored) {
                }
            }
            return color;
        }

        /** The plain default look (buttons in the theme colour). */
        public Builder setDefaultStyle() {
            int theme = ProductControllerStyleManager.getInstance().themeStyle.themeColor;
            if (theme != 0) p.defaultButtonTextColor = theme;
            return this;
        }

        /** Only the custom view, no icon or message. */
        public Builder setCustomStyle() {
            p.iconRes = 0;
            p.iconDrawable = null;
            p.message = null;
            p.messageRes = 0;
            return this;
        }

        public Builder setCancelable(boolean cancelable) { p.cancelable = cancelable; return this; }
        public Builder a(boolean cancelable) { return setCancelable(cancelable); }
        public Builder setCanceledOnTouchOutside(boolean cancel) { p.canceledOnTouchOutside = cancel; return this; }
        public Builder setOnDismissListener(OnDismissListener l) { p.dismissListener = l; return this; }

        public AlertDialogFragment create() {
            AlertDialogFragment f = new AlertDialogFragment();
            f.params = p;
            f.alertController = new AlertController(p);
            return f;
        }

        public AlertDialogFragment d() {
            return create();
        }
    }
}
