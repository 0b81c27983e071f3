package com.veltefen.idocr.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间码.
 */
public class TimeCode {

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(time));
    }

    /** 当前时间的时间码. */
    public static String getCode() {
        return formatTime(System.currentTimeMillis());
    }
}
