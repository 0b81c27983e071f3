package com.zenvinia.onecar.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Stands in for the missing onecar toast handler: shows a ToastInfo as a plain Android toast.
 */
public class ToastHandler {

    public enum ToastType {
        INFO,
        ERROR
    }

    /** What a toast says, how it looks (type) and where it stands (gravity, 0 = default). */
    public static class ToastInfo {
        private ToastType type = ToastType.INFO;
        private int gravity;
        private CharSequence text;

        public ToastType getType() {
            return type;
        }

        public void setType(ToastType type) {
            this.type = type;
        }

        public int getGravity() {
            return gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public CharSequence getText() {
            return text;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public void setMessage(CharSequence message) {
            this.text = message;
        }
    }

    private final Context context;

    public ToastHandler(Context context) {
        this.context = context;
    }

    public void showToast(ToastInfo info) {
        if (context == null || info == null || TextUtils.isEmpty(info.getText())) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), info.getText(), Toast.LENGTH_SHORT);
        if (info.getGravity() != 0) {
            toast.setGravity(info.getGravity() | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        toast.show();
    }
}
