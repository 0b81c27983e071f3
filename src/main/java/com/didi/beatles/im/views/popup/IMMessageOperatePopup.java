package com.didi.beatles.im.views.popup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The menu a long press on a message opens, one entry per action of the session. One is shown
 * at a time; onDestory() closes it when the page goes.
 */
public final class IMMessageOperatePopup {
    private static PopupWindow current;

    /** Called with the action picked. */
    public interface OnActionListener {
        void onAction(String action);
    }

    private IMMessageOperatePopup() {
    }

    public static void show(View anchor, List<String> actions, final OnActionListener listener) {
        dismiss();
        if (anchor == null || actions == null || actions.isEmpty()) {
            return;
        }
        LinearLayout layout = new LinearLayout(anchor.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        int padding = (int) (10 * anchor.getResources().getDisplayMetrics().density);
        for (final String action : actions) {
            TextView item = new TextView(anchor.getContext());
            item.setText(action);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) {
                    listener.onAction(action);
                }
            });
            layout.addView(item);
        }
        current = popup;
        popup.showAsDropDown(anchor);
    }

    public static void dismiss() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }

    public static void onDestory() {
        dismiss();
    }
}
