/*
 * Watches the messages of the framework's main-thread handler to spot activity launches.
 * hackSysHandlerCallback reads the current ActivityThread and its handler by reflection, then
 * replaces the handler's callback with a HackCallback that wraps the previous callback. For each
 * message the wrapper tries to pull out the launching activity's class name and read the uptime,
 * then passes the message on to the previous callback.
 */
package com.didi.tools.performance.launch;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ActivityThreadHacker {

    public static final class HackCallback implements Handler.Callback {

        /**
         * Compared with Message.what; which of these codes is checked depends on the SDK branch in
         * handleMessage.
         */
        private static final int EXECUTE_TRANSACTION = 159;
        private static final int LAUNCH_ACTIVITY = 100;
        private static final int RESUME_ACTIVITY = 126;

        public final Handler.Callback delegate;
        /**
         * Reflective handle to ClientTransaction.getCallbacks, looked up on the first transaction
         * message and reused for later ones.
         */
        public Method callbacksMethod = null;
        public HackCallback(Handler.Callback delegate) {
            this.delegate = delegate;
        }

        @Override
        public final boolean handleMessage(Message msg) {
            String activity = "";
            // Above API 27 only transaction messages are examined, and a name is taken only when
            // the class of the first callback item ends with LaunchActivityItem; at 27 and below
            // the launch and resume codes are matched instead.
            if (Build.VERSION.SDK_INT > 27) {
                if (msg.what == EXECUTE_TRANSACTION && msg.obj != null) {
                    try {
                        if (callbacksMethod == null) {
                            Method gac = Class
                                    .forName("android.app.servertransaction.ClientTransaction")
                                    .getDeclaredMethod("getCallbacks");
                            gac.setAccessible(true);
                            callbacksMethod = gac;
                        }
                        // Only the first item is inspected; an empty list leaves activity empty,
                        // so nothing is timed for this message.
                        List clientTransactionItems = (List) callbacksMethod.invoke(msg.obj);
                        if (!clientTransactionItems.isEmpty()) {
                            if (clientTransactionItems.get(0).getClass().getName().endsWith(".LaunchActivityItem")) {
                                Field infoField = Class.forName("android.app.servertransaction.LaunchActivityItem").getDeclaredField("mInfo");
                                infoField.setAccessible(true);
                                activity = ((ActivityInfo) infoField.get(clientTransactionItems.get(0))).name;
                            }
                        }
                    } catch (Exception ignored) {

                    }
                }
            } else {
                if (msg.what == LAUNCH_ACTIVITY || msg.what == RESUME_ACTIVITY) {
                    activity = "aa";
                }
            }
            if (!TextUtils.isEmpty(activity)) {
                long eventTime = SystemClock.uptimeMillis();
                boolean mainActivityMessageWhenLaunchActivity = activity.equals("com.example.myapplication.ui.login.MainActivity");
            }

            // Returning false when there is no previous callback lets Handler fall back to its own
            // handleMessage, so the wrapper never consumes a message itself.
            return delegate != null && delegate.handleMessage(msg);
        }
    }

    public static void hackSysHandlerCallback() {
        try {
            Class<?> forName = Class.forName("android.app.ActivityThread");
            Field field = forName.getDeclaredField("sCurrentActivityThread");
            field.setAccessible(true);
            // The field is static, so the argument passed to get is ignored.
            Object activityThread = field.get(forName);
            Field mH = forName.getDeclaredField("mH");
            mH.setAccessible(true);
            Object handler = mH.get(activityThread);
            // mCallback is declared on Handler, one level above the runtime class of the mH
            // handler, so the lookup goes through the superclass.
            Class<?> handlerClass = handler.getClass().getSuperclass();
            if (handlerClass != null) {
                Field callbackField = handlerClass.getDeclaredField("mCallback");
                callbackField.setAccessible(true);
                Handler.Callback originCallback = (Handler.Callback) callbackField.get(handler);
                // The original callback is kept as the delegate so earlier behaviour continues;
                // any reflective failure above leaves the handler unchanged.
                callbackField.set(handler, new HackCallback(originCallback));
            }
        } catch (Exception ignored) {

        }
    }

}
