/*
 * On API level 25 only, show reaches by reflection into the toast's private mTN object and wraps
 * its message handling so that any Throwable thrown there is dropped, then calls Toast.show in
 * every case. It first tries to install an InternalCallback as mCallback on mTN's mHandler, and if
 * that cannot be done it replaces mTN's mShow with an InternalRunnable. The two reflection helpers
 * search the object's class and then its direct superclass, and they signal failure by returning
 * null or false instead of throwing.
 */
package com.didi.sdk.util;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 针对Android7.1.1的Toast异常修复的Toast
 */
final class ToastCompat extends Toast {

    protected ToastCompat() {
        super(null);
    }

    /**
     * Returns the field's value, or null when the field is missing or inaccessible, or when
     * instance is null (the NullPointerException from getClass is caught), so a null result can
     * also mean the field holds null.
     */
    public static Object getPrivateField(Object instance, String name) {
        Field field = null;
        try {
            field = instance.getClass().getDeclaredField(name);
        } catch (Throwable e) {
            //ignore
        }
        if (null == field) {
            try {
                // The second lookup uses the direct superclass only: for getPrivateField(this,
                // "mTN") the class is ToastCompat and mTN is found on Toast, while fields declared
                // two or more levels up are not found.
                field = instance.getClass().getSuperclass().getDeclaredField(name);
            } catch (Throwable e) {
                //ignore
            }
        }
        if (null == field) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(instance);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Uses the same two-step lookup as getPrivateField and returns true only when the value was
     * written.
     */
    public static boolean setPrivateField(Object instance, String name, Object value) {
        Field field = null;
        try {
            field = instance.getClass().getDeclaredField(name);
        } catch (Throwable e) {
            //ignore
        }
        if (null == field) {
            try {
                field = instance.getClass().getSuperclass().getDeclaredField(name);
            } catch (Throwable e) {
                //ignore
            }
        }
        if (null == field) {
            return false;
        }
        try {
            field.setAccessible(true);
            field.set(instance, value);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public final void show() {
        try {
            if (Build.VERSION.SDK_INT != 25) {
                // 只在 Android7.1.1 上做处理
                return;
            }
            final Object tn = getPrivateField(this, "mTN");
            if (null == tn) {
                return;
            }
            Object handler = getPrivateField(tn, "mHandler");
            if (null != handler && handler instanceof Handler) {
                // Handler.dispatchMessage hands each message to mCallback first and skips the
                // handler's own handleMessage when that returns true, so the wrapper becomes the
                // only path into it.
                if (setPrivateField(handler, "mCallback", new InternalCallback((Handler) handler))) {
                    // 直接使用 mCallback 拦截 mHandler 的消息处理
                    return;
                }
            }
            // Reached when mHandler is absent or its mCallback could not be set; here the mShow
            // field is replaced on tn, not on the handler.
            handler = getPrivateField(tn, "mShow");
            if (null != handler && handler instanceof Runnable) {
                // 使用 Runnable 封装 mShow 对象
                setPrivateField(tn, "mShow", new InternalRunnable((Runnable) handler));
            }
        } finally {
            // The finally block runs on every path, including the early returns, so Toast.show is
            // reached each time.
            super.show();
        }
    }

    /**
     * 封装的 Runnable
     * 在 Runnable 执行中绕过异常
     */
    public static final class InternalRunnable implements Runnable {

        public final Runnable runnable;

        public InternalRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public final void run() {
            try {
                runnable.run();
            } catch (Throwable throwable) {
                // nothing
            }
        }
    }

    /**
     * Callback 代理对象
     * 在 handleMessage 过程中绕过执行异常结果
     */
    public static final class InternalCallback implements Handler.Callback {

        public final Handler handler;

        public InternalCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public final boolean handleMessage(final Message msg) {
            try {
                // Calls the handler's own handleMessage directly, and the true returned afterwards
                // keeps dispatchMessage from calling it a second time, even when it threw.
                handler.handleMessage(msg);
            } catch (Throwable e) {
                // nothing
            }
            // Always true !!!
            return true;
        }
    }
}
