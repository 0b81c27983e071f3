package com.didi.beatles.im.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/** A toast with an icon above its text; cancelAll() takes down every one still showing. */
public final class IMTipsToast {
    private static final List<Toast> SHOWN = new ArrayList<>();

    private IMTipsToast() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration, int iconRes) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon);
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        synchronized (SHOWN) {
            SHOWN.add(toast);
        }
        return toast;
    }

    public static void cancelAll() {
        synchronized (SHOWN) {
            for (Toast toast : SHOWN) {
                toast.cancel();
            }
            SHOWN.clear();
        }
    }
}
