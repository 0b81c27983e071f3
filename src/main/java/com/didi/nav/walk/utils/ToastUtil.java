/*
 * Builds and shows centered custom toasts with an icon and a message, in two styles, confirm and
 * sigh, each with its own drawable. Every show path ends in the String-and-duration overloads,
 * which drop the toast when the context is null, the message is null or empty, or WsgSecInfo
 * reports the app in the background. Resource-id overloads resolve the string first, passing null
 * for a null context so the guard rejects it; LENGTH_SHORT is the default duration.
 */
package com.didi.nav.walk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.nav.walk.R;
import com.didichuxing.security.safecollector.WsgSecInfo;

public final class ToastUtil {
    
    /**
     * Has no guards of its own: it needs a non-null context and a layout containing iv_icon and
     * tv_msg, so direct callers bypass the null, empty and background checks.
     */
    public static Toast makeToast(Context context, String msg, int resource, int duration) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.didi_walk_nav_toast_view_psg, null);
        ((ImageView) toastRoot.findViewById(R.id.iv_icon)).setImageResource(resource);
        TextView tv_msg = (TextView) toastRoot.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        // Content description mirrors the text so accessibility services read the message aloud.
        tv_msg.setContentDescription(msg);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(toastRoot);
        // Centering with zero offsets replaces the standard toast position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static void showConfirmToast(Context context, String msg) {
        showConfirmToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showSighToast(Context context, String msg) {
        showSighToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showConfirmToast(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg) || WsgSecInfo.isBackground()) {
            return;
        }

        Toast toast = makeToast(context, msg, R.drawable.didi_walk_nav_toast_icon_confirm, duration);
        toast.show();
    }

    public static void showSighToast(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg) || WsgSecInfo.isBackground()) {
            return;
        }

        Toast toast = makeToast(context, msg, R.drawable.didi_walk_nav_toast_icon_sigh_psg, duration);
        toast.show();
    }

    public static void showConfirmToast(Context context, int msgRes) {
        // The null check only protects getString; an unknown msgRes still throws
        // Resources.NotFoundException.
        showConfirmToast(context, context != null ? context.getResources().getString(msgRes) : null, Toast.LENGTH_SHORT);
    }

    public static void showSighToast(Context context, int msgRes) {
        showSighToast(context, context != null ? context.getResources().getString(msgRes) : null, Toast.LENGTH_SHORT);
    }

    public static void showConfirmToast(Context context, int msgRes, int duration) {
        showConfirmToast(context, context != null ? context.getResources().getString(msgRes) : null, duration);
    }

    public static void showSighToast(Context context, int msgRes, int duration) {
        showSighToast(context, context != null ? context.getResources().getString(msgRes) : null, duration);
    }
}
