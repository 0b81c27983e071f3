package com.zenvinia.sdk.webview.tool;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

/**
 * Stands in for the missing keyboard helper com.zenvinia.sdk.webview.tool.KeyboardChangeWorkaround:
 * while attached, the page's view is shrunk to the part of the window the soft keyboard leaves
 * visible (full-screen pages are not resized by the system), and restored when it hides.
 */
public final class KeyboardChangeWorkaround {
    private static final KeyboardChangeWorkaround INSTANCE = new KeyboardChangeWorkaround();

    private View content;
    private int originalHeight;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = this::resize;

    private KeyboardChangeWorkaround() {
    }

    public static KeyboardChangeWorkaround getInstance() {
        return INSTANCE;
    }

    public void attach(Fragment fragment) {
        detach();
        View view = fragment == null ? null : fragment.getView();
        if (view == null) {
            return;
        }
        content = view;
        originalHeight = view.getLayoutParams() == null ? ViewGroup.LayoutParams.MATCH_PARENT : view.getLayoutParams().height;
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void detach() {
        if (content != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (params != null && params.height != originalHeight) {
                params.height = originalHeight;
                content.requestLayout();
            }
            content = null;
        }
    }

    private void resize() {
        View view = content;
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int screenHeight = view.getRootView().getHeight();
        int keyboard = screenHeight - visible.bottom;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int wanted = keyboard > screenHeight / 4 ? visible.bottom - view.getTop() : originalHeight;
        if (params.height != wanted) {
            params.height = wanted;
            view.requestLayout();
        }
    }
}
