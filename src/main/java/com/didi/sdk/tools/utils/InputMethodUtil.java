/*
 * Helpers around the system InputMethodManager: hide or show the soft keyboard for a view, hide it
 * whenever a view is touched, and clear views of a given Context from the manager's internal
 * fields. Every method returns quietly on a null argument or when the manager cannot be obtained.
 */
package com.didi.sdk.tools.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.sdk.apm.SystemUtils;

import java.lang.reflect.Field;

/**
 * 软键盘显示隐藏工具
 */
public final class InputMethodUtil {

    /**
     * 关闭输入法
     * @param view View
     */
    public static void closeInputMethod(View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(view.getContext(), Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token identifies the window whose keyboard is hidden;
            // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示输入法
     * @param view  View
     */
    public static void showInputMethod(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(view.getContext(), Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as implicit, so a later hide with HIDE_IMPLICIT_ONLY
            // can close it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 修复输入法泄露
     * @param context Context
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // These names are internal fields of InputMethodManager. On a platform build that lacks
        // one, getDeclaredField throws, the catch swallows it, and the loop moves on to the next
        // name.
        String [] arr = new String[] { "mCurRootView", "mServedView", "mNextServedView", "mLastSrvView",};
        Field f;
        Object obj_get;
        for (String param : arr) {
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }

                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // Only views whose context is this exact instance (identity comparison) are
                    // cleared, so views of other contexts stay in place.
                    if (v_get.getContext() == context) {
                        f.set(imm, null);
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 设置软键盘面板
     * @param view  View
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setInputMethodPanel(View view) {
        if (view == null) {
            return;
        }

        // Replaces any existing touch listener on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    closeInputMethod(view);
                }

                // Returning false leaves the touch unconsumed, so the view's normal click and
                // scroll handling still runs.
                return false;
            }
        });
    }
}
