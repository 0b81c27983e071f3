package com.didi.hawaii.log;

import android.content.Context;

/** Sets up the map/navigation logger: context, log tag, phone number; a() sets the tag, b() logs a line. */
public class LoggerInit {
    private static volatile Context context;
    private static volatile String tag = "hawaii";
    private static volatile String phoneNumber;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void setPhoneNumber(String phone) {
        phoneNumber = phone;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static void a(String logTag) {
        if (logTag != null) tag = logTag;
    }

    public static void b(String message) {
        HWLog.i(tag, message);
    }
}
