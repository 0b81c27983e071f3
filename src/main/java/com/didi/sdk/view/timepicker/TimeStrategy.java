/*
 * Works out which booking times a picker may offer. It takes the current time plus advanceMinutes,
 * rounds it up to minuteStep, and from that finds the earliest usable time inside the daily window
 * from startHour:startMinute to endHour:endMinute. getMinTime feeds isTimeUnavailable, which also
 * limits times to dayCount days, and feeds findDayIndex, whose result decides how getDayLabels
 * mixes fixed UI labels with dates built by formatDate. getHours and getMinutes build the option
 * lists for the hour and minute wheels.
 */
package com.didi.sdk.view.timepicker;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@Deprecated
public class TimeStrategy {
    /**
     * Granularity of the offered minutes: with 10, minute lists are 0, 10 … 50 and rounding lifts
     * 41 to 50.
     */
    private int minuteStep = 10;
    /**
     * An endHour equal to this value means the daily window runs to midnight, that is, 00:00 of
     * the next day.
     */
    private int maxHour = 24;
    /**
     * A rounded minute equal to this value rolls over into the next hour.
     */
    private int maxMinute = 60; /** 默认日期数为3天 **/
    /**
     * isTimeUnavailable rejects anything after the end of the last of these days, counted from the
     * day of the minimum time.
     */
    private int dayCount = 3;
    /**
     * startHour and startMinute give each day's first bookable time.
     */
    private int startHour = 0;
    private int startMinute = 0;
    /**
     * Read only when endHour is below maxHour.
     */
    private int endMinute = 0;
    private int endHour = 24;
    /**
     * Read once from the shared style manager when the object is created, and used for the
     * generated day labels.
     */
    private Locale locale = ProductControllerStyleManager.getInstance().getStyle().getLocale();
    /** 从当前时间开始往后提前的时间范围（分钟） **/
    private int advanceMinutes;
    /**
     * When true, isTimeUnavailable accepts a timestamp of 0 before any other check.
     */
    private boolean zeroAllowed;

    /**
     * 判断时间是否不可用
     */
    public final boolean isTimeUnavailable(long timestamp) {
        /** 表示可以选择任意时间 **/
        if (zeroAllowed && timestamp == 0) {
            return false;
        }
        // The checks run in order: the earliest usable time, then the end of the last allowed day,
        // then the daily window of the timestamp's own day.
        long minTime = getMinTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        /** 时间小于最早时间 **/
        if (timestamp < minTime) {
            return true;
        } else {
            Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.setTimeInMillis(minTime);
            // With dayCount 3, the limit is the end of the window two days after the minimum
            // time's day. A dayCount of 1 or less keeps the limit on that same day.
            if (dayCount > 1) {
                maxCalendar.add(Calendar.DAY_OF_MONTH, dayCount - 1);
            }
            if (timestamp > getEndOfDay(maxCalendar.getTimeInMillis()).getTimeInMillis()) {
                return true;
            }
        }
        /** 时间不在空闲时间内 **/

        /* 获取该天的 可预约的开始时间 */
        Calendar startOfDay = getStartOfDay(timestamp);
        /* 如果 预约时间 超过了 天的 空闲 结束时间 ,则 不可用 */
        if (calendar.after(getEndOfDay(timestamp))) {
            return true;
        }
        /* 如果 预约时间 早于 天的 空闲 开始时间 ,则 不可用 */
        if (calendar.before(startOfDay)) {
            return true;
        }

        return false;
    }

    /**
     * 返回最小可用时间是从今天开始的第多少天（1表示今天）
     */
    public final int findDayIndex() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getMinTime());

        /** 以今天的日历去循环并找到最小时间对应的天数 **/
        Calendar today = Calendar.getInstance();
        // Walks forward from today for up to 100 days and compares only the day of the month. A
        // result of 1 means the minimum time is today, 2 means tomorrow, and -1 means no match was
        // found.
        for (int i = 0, dayIndex = 1; i < 100; i++, dayIndex++) {
            if (today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
                return dayIndex;
            }
            today.add(Calendar.DAY_OF_MONTH, 1);
        }

        return -1;
    }

    /**
     * 得到现在往后的最小可用时间
     */
    public final long getMinTime() {
        /* 获取当前时间的时间戳，并将 秒和毫秒 置零 */
        long timestamp = getRoundedNow();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        /* 获取 此时间 的 服务空闲开始时间 */
        Calendar startOfDay = getStartOfDay(timestamp);
        /* 如果 未来时间 是已经超过了 天的 空闲 结束时间 ,则指向明天的 空闲 开始时间  */
        if (calendar.compareTo(getEndOfDay(timestamp)) >= 0) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, startMinute);
            return calendar.getTimeInMillis();
        } else if (calendar.compareTo(startOfDay) < 0) {
            /* 如果 未来时间 早于 今天 的 空闲 开始时间  ,则 取当天的 空闲 开始时间 */
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, startMinute);
            return calendar.getTimeInMillis();
        } else {
            return timestamp;
        }
    }

    /**
     * 当前时间往后advanceMinutes分钟(按分钟步长向上取整)
     */
    private long getRoundedNow() {
        // Example with minuteStep 10 and advanceMinutes 30: 14:37:25 becomes 15:07:00, which
        // rounds to 15:10.
        long now = System.currentTimeMillis() + advanceMinutes * 60 * 1000;

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(now);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        int minute = date.get(Calendar.MINUTE);
        int rMinute = roundUpToStep(minute);
        // roundUpToStep returns exactly maxMinute for minutes 51 to 59 with step 10. In that case
        // the hour is advanced and the minute is reset to 0, so 14:52 becomes 15:00.
        if (rMinute == maxMinute) {
            date.add(Calendar.HOUR_OF_DAY, 1);
            date.set(Calendar.MINUTE, 0);
        } else {
            date.set(Calendar.MINUTE, rMinute);
        }
        return date.getTimeInMillis();
    }

    /**
     * 获取某时间所在的天的可服务开始时间
     */
    private Calendar getStartOfDay(long timestamp) {
        Calendar date = Calendar.getInstance(); /* 获取指定日期 即 当天时间 */
        date.setTimeInMillis(timestamp);
        // Seconds and milliseconds keep whatever the input timestamp has.
        date.set(Calendar.HOUR_OF_DAY, startHour);
        date.set(Calendar.MINUTE, startMinute);
        return date;
    }

    /**
     * 获取某时间所在的天的可服务结束时间
     */
    private Calendar getEndOfDay(long timestamp) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timestamp);
        // At maxHour, the end is 00:00 of the following day rather than hour 24 of the same day.
        if (endHour == maxHour) {
            date.add(Calendar.DAY_OF_MONTH, 1);
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
        } else {
            date.set(Calendar.HOUR_OF_DAY, endHour);
            date.set(Calendar.MINUTE, endMinute);
        }
        return date;
    }

    /**
     * 将分钟向上取整到分钟步长
     */
    private int roundUpToStep(final int minute) {
        // Example with step 10: 0 gives 0, 41 gives 50, 50 stays 50, and 55 gives 60. minuteStep
        // must not be 0.
        int result = minute / minuteStep;
        return !(minute % minuteStep == 0) ? (result + 1) * minuteStep : result * minuteStep;
    }

    /**
     * 根据最小时间生成对应的小时列表
     */
    public final List<String> getHours(int minHour) {
        List<String> result = new ArrayList<String>();
        // Hours before the window start or before minHour are left out. With startHour 0, endHour
        // 24 and minHour 15, the list is 15 to 23.
        int i = Math.max(startHour, minHour);
        int max = endHour == maxHour ? maxHour : endHour;
        for (; i < max; i++) {
            result.add(String.valueOf(i));
        }
        return result;
    }

    /**
     * 根据最小时间生成对应的分钟列表
     */
    public final List<String> getMinutes(int minute) {
        List<String> result = new ArrayList<String>();
        // The given minute is rounded up first, so 41 with step 10 yields only 50, and any minute
        // from 51 to 59 yields an empty list.
        minute = roundUpToStep(minute);
        for (int i = minute; i < maxMinute; i += minuteStep) {
            // Zero is written as 00, while other values are not padded, so 5 appears as 5.
            result.add(i == 0 ? "00" : String.valueOf(i));
        }
        return result;
    }

    /**
     * 得到显示在界面上的天String列表
     */
    public final List<String> getDayLabels(Resources resources, String[] labelsOnUI, boolean allowAnyTime) {
        ArrayList<String> result = new ArrayList<String>();
        // With allowAnyTime, labelsOnUI[0] goes first and copying starts at index minDayIndex.
        // Otherwise copying starts at minDayIndex - 1, so minDayIndex 2 copies from index 1 on.
        int minDayIndex = findDayIndex();
        if (allowAnyTime) {
            /** 为真时，显示任意时间在第一位 **/
            result.add(labelsOnUI[0]);
        }
        // Fixed labels are used only when the minimum time falls within the first three days. From
        // day 4 on, the list holds only generated dates, plus the first label when allowAnyTime is
        // set.
        if (minDayIndex < 4) {
            int i = allowAnyTime ? minDayIndex : minDayIndex - 1;
            for (; i < labelsOnUI.length; i++) {
                result.add(labelsOnUI[i]);
            }
        }

        if (minDayIndex == -1) {
            return null;
        }

        addDays(resources, result, minDayIndex);
        return result;
    }

    /**
     * 填充天String列表
     */
    private void addDays(Resources resources, ArrayList<String> labelList, int dayIndex) {
        int startDayIncreament;  // 开始天数递增时的基数初值
        int finalDayCount;  //一共需要补充显示的日期个数
        // Within the first three days, the fixed labels are taken to cover days up to the third.
        // Generated dates therefore start three days after today, and dayCount is reduced by the 3
        // - dayIndex + 1 days already shown. For example, dayIndex 1 with dayCount 5 gives 2
        // dates, today+3 and today+4.
        if (dayIndex < 4) {
            startDayIncreament = 3;
            finalDayCount = dayCount - (startDayIncreament - dayIndex + 1);  //3为初始固定天数，已显示的天数为（3-dayIndex+1）
        } else {
            // From day 4 on, dates start dayIndex - 1 days after today and all dayCount days are
            // generated. For example, dayIndex 5 with dayCount 3 gives today+4 to today+6.
            startDayIncreament = dayIndex - 1;
            finalDayCount = dayCount;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, startDayIncreament);
        for (int i = 0; i < finalDayCount; i++) {
            labelList.add(formatDate(resources, calendar, locale, false));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        //finalDayCount的值为负数的情况，移除相应的个数
        if (finalDayCount < 0) {
            finalDayCount = finalDayCount * -1;
            for (int i = 0; i < finalDayCount; i++) {
                int lastIndex = labelList.size() - 1;
                if (lastIndex >= 0) {
                    labelList.remove(lastIndex);
                }
            }
        }
    }

    /**
     * 格式化天，如：30MAY 今天 周二
     */
    @SuppressLint("StringFormatMatches")
    public static String formatDate(Resources resources, Calendar calendar, Locale locale, boolean isToday) {
        String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Locale.US gets the short weekday name and every other locale the long one. The check
        // compares identity with the Locale.US constant.
        String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, locale == Locale.US ? Calendar.SHORT : Calendar.LONG, locale);
        String today = resources.getString(R.string.today);
        // The month name, the day of the month, and either the today string or the weekday fill
        // the time_picker_date_format resource. The outer String.format receives no further
        // arguments.
        return String.format(locale, resources.getString(R.string.time_picker_date_format, month, day, isToday ? today : dayOfWeek));
    }
}
