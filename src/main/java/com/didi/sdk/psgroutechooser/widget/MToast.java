/*
 * Shows a custom toast centered on screen, with a warning or completion icon and a message wrapped
 * after twelve characters. Each show method inflates the toast views from the application context
 * when none are held, fills them, shows the toast and logs the message. All but the two-argument
 * showShortWarning then drop the static references, so the next call inflates afresh; that
 * overload keeps them for reuse.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;

public class MToast {

    /**
     * Shared by every show method; a null value is what makes the next show call run initViews.
     */
    public static Toast toast;

    @SuppressLint("StaticFieldLeak")
    public static ImageView iconView;

    @SuppressLint("StaticFieldLeak")
    public static TextView contentView;

    @SuppressLint("StaticFieldLeak")
    public static TextView subContentView;

    @SuppressLint("StaticFieldLeak")
    public static View toastView;

    public enum IconType {
        WARNING, // 警告
        COMPLETE, // 完成
    }

    /**
     * Must run before any view field is used. The show methods call it only when toast is null, so
     * the view fields are taken to come from the same inflation as the toast.
     */
    public static void initViews(Context context) {
        toastView = LayoutInflater.from(context).inflate(R.layout.route_chooser_custom_toast, null);
        iconView = toastView.findViewById(R.id.imgViewIcon);
        contentView = toastView.findViewById(R.id.txtViewContent);
        subContentView = toastView.findViewById(R.id.subContent);
        toast = new Toast(context);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    // breaks text longer than 12 characters after the 12th
    public static String wrapText(String text) {
        String resultText = "";
        if (TextUtils.isEmpty(text)) {
            return resultText;
        }
        resultText = text;
        // A 15-character text becomes its first 12 characters, a line break and the remaining 3.
        // Text of 12 characters or fewer is returned unchanged, and null or empty text gives an
        // empty string.
        if (resultText.length() > 12) {
            String textTmp;
            textTmp = text.substring(0, 12);
            textTmp = textTmp + "\n";
            resultText = text.substring(12, resultText.length());
            textTmp = textTmp + resultText;
            resultText = textTmp;
        }
        return resultText;
    }

    public static void setIconBackground(Context context, IconType type, ImageView iconView) {
        // A null type falls back to the warning icon.
        if (type == null) {
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.route_chooser_custom_toast_icon_warning));
            return;
        }
        // The type is matched by name; since the enum has two values, every non-null type gets an
        // icon.
        if (IconType.WARNING.toString().equals(type.name())) {
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.route_chooser_custom_toast_icon_warning));
        } else if (IconType.COMPLETE.toString().equals(type.name())) {
            iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.route_chooser_custom_toast_icon_complete));
        }
    }

    public static void logMessage(String method, String msg) {
        // Nothing is logged when either part is empty, for example when wrapText returned an empty
        // string for empty input.
        if (!TextUtils.isEmpty(method) && !TextUtils.isEmpty(msg)) {
            RCTraceLog.i(method + ": msg = " + msg);
        }
    }

    public static void showLongComplete(Context context, String text) {
        // The application context is used so that the views held in static fields don't keep an
        // Activity alive.
        Context ctx = context.getApplicationContext();
        if (toast == null) {
            initViews(ctx);
        }
        String content = wrapText(text);
        contentView.setText(content);
        subContentView.setVisibility(View.GONE);
        setIconBackground(ctx, IconType.COMPLETE, iconView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        logMessage("showLongComplete", content);
        // Clearing the statics after show means the next call inflates a new toast instead of
        // changing this one while it may still be on screen.
        toastView = null;
        iconView = null;
        contentView = null;
        subContentView = null;
        toast = null;
    }

    public static void showLongWarning(Context context, String text) {
        Context ctx = context.getApplicationContext();
        if (toast == null) {
            initViews(ctx);
        }
        String content = wrapText(text);
        contentView.setText(content);
        subContentView.setVisibility(View.GONE);
        setIconBackground(ctx, IconType.WARNING, iconView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        logMessage("showLongWarning", content);
        toastView = null;
        iconView = null;
        contentView = null;
        subContentView = null;
        toast = null;
    }

    public static void showShortCompleted(Context context, String text) {
        Context ctx = context.getApplicationContext();
        if (toast == null) {
            initViews(ctx);
        }
        String content = wrapText(text);
        contentView.setText(content);
        subContentView.setVisibility(View.GONE);
        setIconBackground(ctx, IconType.COMPLETE, iconView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        logMessage("showShortCompleted", content);
        toastView = null;
        iconView = null;
        contentView = null;
        subContentView = null;
        toast = null;
    }

    /**
     * This overload leaves the statics set, so the next show call of any kind reuses this toast
     * and its views.
     */
    public static void showShortWarning(Context context, String text) {
        Context ctx = context.getApplicationContext();
        if (toast == null) {
            initViews(ctx);
        }
        String content = wrapText(text);
        contentView.setText(content);
        subContentView.setVisibility(View.GONE);
        setIconBackground(ctx, IconType.WARNING, iconView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        logMessage("showShortWarning", content);
    }

    /**
     * The sub content is made visible here, whatever state the reused or freshly inflated view
     * had.
     */
    public static void showShortWarning(Context context, String text, String subContent) {
        Context ctx = context.getApplicationContext();
        if (toast == null) {
            initViews(ctx);
        }
        String content = wrapText(text);
        contentView.setText(content);
        subContentView.setText(subContent);
        subContentView.setVisibility(View.VISIBLE);
        setIconBackground(ctx, IconType.WARNING, iconView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        logMessage("showShortWarning", content);
        toastView = null;
        iconView = null;
        contentView = null;
        subContentView = null;
        toast = null;
    }
}
