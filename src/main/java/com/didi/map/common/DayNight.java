package com.didi.map.common;

import java.util.Calendar;

/** Whether it is night now, by the local clock (19:00 to 06:00). */
public final class DayNight {

    private static final int NIGHT_START_HOUR = 19;
    private static final int NIGHT_END_HOUR = 6;

    private DayNight() {
    }

    public static boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= NIGHT_START_HOUR || hour < NIGHT_END_HOUR;
    }
}
