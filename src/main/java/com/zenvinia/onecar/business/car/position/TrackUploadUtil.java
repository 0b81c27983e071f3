/*
 * Shared helpers for the upload code. It holds the status strings and converts configured integers
 * into track SDK interval modes and protection grades. It also provides getters for remote values
 * read through ApolloUtil under two config names. AbsUploadPosition uses the duration getters, and
 * UploadPositionParam uses one pair of mode getters per status.
 */
package com.zenvinia.onecar.business.car.position;

import android.content.Context;

import com.didi.trackupload.sdk.TrackOptions;
import com.zenvinia.onecar.business.car.position.AbsUploadPosition.LocProtectGrade;
import com.zenvinia.onecar.utils.ApolloUtil;
import com.zenvinia.sdk.sidebar.configer.SideBarConfigeSpManager;
import com.zenvinia.sdk.sidebar.configer.SideBarConfiger;

public class TrackUploadUtil {

    /**
     * These are compile-time constants, so UploadPositionParam can use them as switch labels;
     * AbsUploadPosition compares them with equals.
     */
    static final String STATUS_NO_ORDER_TOP_HALF = "status_no_order_top_half";
    static final String STATUS_NO_ORDER_BOTTOM_HALF = "status_no_order_bottom_half";
    static final String STATUS_ORDER_PICK = "status_order_pick";
    static final String STATUS_ORDER_ONSERVICE = "status_order_onservice";
    static final String STATUS_ORDER_FINISH = "status_order_finish";

    /**
     * Takes a frequency in seconds and returns the mode whose value equals it in milliseconds; for
     * example, 9 is compared with 9000. No match returns null, unlike the gather lookup.
     */
    public static TrackOptions.UploadIntervalMode getUploadIntervalMode(int sendFrequency) {
        TrackLogUtil.logInfo("getIntervalMode sendFrequency = " + sendFrequency);

        long value = sendFrequency * 1000;
        TrackOptions.UploadIntervalMode[] modes = TrackOptions.UploadIntervalMode.values();
        for (TrackOptions.UploadIntervalMode mode : modes) {
            if (mode.value() == value) {
                return mode;
            }
        }

        return null;
    }

    private static TrackOptions.GatherIntervalMode getGatherIntervalMode(int gatherFraquency) {
        TrackLogUtil.logInfo("getGatherIntervalMode gatherFraquency = " + gatherFraquency);

        long value = gatherFraquency * 1000;
        TrackOptions.GatherIntervalMode[] modes = TrackOptions.GatherIntervalMode.values();
        for (TrackOptions.GatherIntervalMode mode : modes) {
            if (mode.value() == value) {
                return mode;
            }
        }

        // A gather frequency that matches no mode falls back to NEVER.
        return TrackOptions.GatherIntervalMode.NEVER;
    }

    /**
     * Maps the stored integer to a grade by value: for example, 2 gives GRADE_ADVANCED and 7 gives
     * GRADE_CLOSE.
     */
    public static LocProtectGrade getLocProtectGrade(int grade) {
        LocProtectGrade[] grades = LocProtectGrade.values();
        for (LocProtectGrade locProtectGrade : grades) {
            if (locProtectGrade.value() == grade) {
                return locProtectGrade;
            }
        }

        return LocProtectGrade.GRADE_CLOSE;
    }

    public static boolean isLocationProtectEnabled(Context context) {
        // Any non-zero stored grade counts as enabled.
        return SideBarConfigeSpManager.getInstance(context).
                getInt(SideBarConfiger.REALTIME_LOCATION_PROTECT_SETTING) != 0;
    }

    /**
     * Background upload duration in minutes, since AbsUploadPosition multiplies it by 60 * 1000;
     * the default 0 turns background uploads off.
     */
    public static int getBackgroundReportTime() {
        return ApolloUtil.getIntConfig(APOLLO_KEY, "backGroundReportTime", 0);
    }

    public static String getReplyWindowWord() {
        return ApolloUtil.getStringConfig("passenger_tracksafe_upload", "replywindowWordCN_ios_always&android", "");
    }

    private static final String APOLLO_KEY_APP_START = "appstrat_trackupload";
    private static final String APOLLO_KEY = "order_trackupload";

    /**
     * Length of the top-half window in seconds, multiplied by 1000 in onForeground; the default 0
     * skips the window.
     */
    public static int getAppStartTime() {
        return ApolloUtil.getConfig(APOLLO_KEY_APP_START, "appstartTime", 0);
    }

    /**
     * The locate getters default to -1 and the report getters to 9, both in seconds before
     * conversion. The key strings are matched exactly, so their spelling must stay as it is.
     */
    public static TrackOptions.GatherIntervalMode getAppStartLocateMode() {
        return TrackUploadUtil.getGatherIntervalMode(ApolloUtil.getConfig(APOLLO_KEY_APP_START,
                "appstartLocateFrequency", -1));
    }

    public static TrackOptions.GatherIntervalMode getStartLaterLocateMode() {
        return TrackUploadUtil.getGatherIntervalMode(ApolloUtil.getConfig(APOLLO_KEY_APP_START,
                "startlaterLocateFrequency", -1));
    }

    public static TrackOptions.UploadIntervalMode getAppStartUploadMode() {
        return TrackUploadUtil.getUploadIntervalMode(ApolloUtil.getConfig(APOLLO_KEY_APP_START,
                "appstartReportFrequency", 9));
    }

    public static TrackOptions.UploadIntervalMode getStartLaterUploadMode() {
        return TrackUploadUtil.getUploadIntervalMode(ApolloUtil.getConfig(APOLLO_KEY_APP_START,
                "startlaterReportFrequency", 9));
    }

    /**
     * The pick and send pairs serve STATUS_ORDER_PICK and STATUS_ORDER_ONSERVICE; the app-start
     * pairs serve the top-half and bottom-half statuses.
     */
    public static TrackOptions.GatherIntervalMode getPickLocateMode() {
        return TrackUploadUtil.getGatherIntervalMode(ApolloUtil.getConfig(APOLLO_KEY,
                "pickLocateFrequency", -1));
    }

    public static TrackOptions.UploadIntervalMode getPickUploadMode() {
        return TrackUploadUtil.getUploadIntervalMode(ApolloUtil.getConfig(APOLLO_KEY,
                "pickReporFrequency", 9));
    }

    public static TrackOptions.GatherIntervalMode getSendLocateMode() {
        return TrackUploadUtil.getGatherIntervalMode(ApolloUtil.getConfig(APOLLO_KEY,
                "sendLocatetFrequency", -1));
    }

    public static TrackOptions.UploadIntervalMode getSendUploadMode() {
        return TrackUploadUtil.getUploadIntervalMode(ApolloUtil.getConfig(APOLLO_KEY,
                "sendReportFrequency", 9));
    }

}
