/*
 * Decides whether and how long passenger positions are uploaded, from the protection grade, the
 * order status string and whether the app is in the background. Every change to these inputs ends
 * in updateUpload: app state callbacks, onGradeChanged, onStatusChange and refreshOrderStatus all
 * call it. updateUpload asks computeUploadTime for a duration in minutes, then either calls the
 * subclass's stopUpload or builds an UploadPositionParam for the status and calls startUpload.
 * Nothing starts until the public enabled flag is set to true. After a return to the foreground
 * with no order, the status stays in a top-half window for a configured time.
 */
package com.zenvinia.onecar.business.car.position;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.apm.AppStateMonitor;
import com.didi.sdk.location.TheOneLocationProvider;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.trackupload.sdk.TrackOptions;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.utils.Utils;
import com.zenvinia.sdk.sidebar.configer.SideBarConfigeSpManager;
import com.zenvinia.sdk.sidebar.configer.SideBarConfiger;
import com.zenvinia.travel.psnger.model.response.CarOrder;

public abstract class AbsUploadPosition implements AppStateMonitor.StateListener {

    /**
     * Added to the location provider's force whitelist while in the background with uploads due,
     * and removed again on foreground.
     */
    private static final String PUSH_WHITE_LIST = "TRACK_UPLOAD_SDK";

    /**
     * Set from the stored setting in the constructor and replaced by onGradeChanged;
     * computeUploadTime switches on it, so it must not be null.
     */
    protected LocProtectGrade grade;

    /**
     * One of the TrackUploadUtil STATUS_* strings, or null until the first onStatusChange; while
     * it is empty updateUpload starts nothing.
     */
    protected String status;

    protected Context context;
    /**
     * 是否在后台，默认在前台
     */
    private boolean inBackground = false;

    protected UploadPositionParam uploadParam;

    /**
     * Its run stops the upload; updateUpload hands it to UiThreadHandler.a together with the
     * computed duration in milliseconds.
     */
    private Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            stopUpload();
        }
    };

    /**
     * Master switch, false by default; while false every updateUpload just calls stopUpload.
     */
    public boolean enabled = false;

    /**
     * Its run moves the status to bottom half; onForeground passes it to UiThreadHandler.b with
     * the top-half length.
     */
    private Runnable bottomHalfRunnable = new Runnable() {
        @Override
        public void run() {
            onStatusChange(TrackUploadUtil.STATUS_NO_ORDER_BOTTOM_HALF);
        }
    };

    protected AbsUploadPosition(Context context) {
        this.context = context;
        inBackground = !Utils.isAppOnTop(context);

        // An unknown stored value falls back to GRADE_CLOSE, which makes computeUploadTime return
        // 0.
        grade = TrackUploadUtil.getLocProtectGrade(SideBarConfigeSpManager.getInstance(this.context).getInt(
                SideBarConfiger.REALTIME_LOCATION_PROTECT_SETTING));
    }

    @Override
    public final void onBackground() {
        TrackLogUtil.logInfo("AbsUploadPosition onInBackground");
        // The flag is set first because getUploadPosTime and onStatusChange below read it and must
        // apply the background rules.
        inBackground = true;

        TheOneLocationProvider provider = TrackUploadManager.getLocationProvider();
        if (provider != null) {
            provider.setLocateMode(Config.LocateMode.SAVE_GPS_POWER);
            TrackLogUtil.logInfo("AbsUploadPosition onInBackground SAVE_GPS_POWER");
            // Whitelisting happens only when the background rules still give a positive upload
            // time.
            if (getUploadPosTime() > 0) {// 分级策略命中后台上报甩站
                provider.addForceWhitelist(PUSH_WHITE_LIST);
            }
        }

        // Going to the background ends the top-half window at once; onStatusChange then runs
        // updateUpload itself.
        if (TrackUploadUtil.STATUS_NO_ORDER_TOP_HALF.equals(status)) {
            onStatusChange(TrackUploadUtil.STATUS_NO_ORDER_BOTTOM_HALF);
        } else {
            updateUpload();
        }
    }

    @Override
    public final void onForeground() {
        TrackLogUtil.logInfo("AbsUploadPosition onInForeground");
        inBackground = false;
        TheOneLocationProvider provider = TrackUploadManager.getLocationProvider();
        if (provider != null) {
            provider.setLocateMode(Config.LocateMode.HIGH_ACCURATE);
            provider.removeForceWhitelist(PUSH_WHITE_LIST);
        }

        if (TrackUploadUtil.STATUS_NO_ORDER_BOTTOM_HALF.equals(status)) {
            // Length of the top-half window in seconds from remote config; 0 or less skips the
            // window.
            int appStartTime = TrackUploadUtil.getAppStartTime();
            if (appStartTime > 0) {
                onStatusChange(TrackUploadUtil.STATUS_NO_ORDER_TOP_HALF);
                // Example: an appStartTime of 30 passes 30 * 1000 = 30000 together with
                // bottomHalfRunnable.
                UiThreadHandler.b(bottomHalfRunnable, appStartTime * 1000);
            } else {
                onStatusChange(TrackUploadUtil.STATUS_NO_ORDER_BOTTOM_HALF);
            }
        } else {
            updateUpload();
        }
    }

    public final void removeTimerTask() {
        TrackLogUtil.logInfo("AbsUploadPosition removeTimerTask");
        UiThreadHandler.b(bottomHalfRunnable);
    }

    public final void onGradeChanged(LocProtectGrade grade) {
        this.grade = grade;
        TrackLogUtil.logInfo("AbsUploadPosition onGradeChanged grade = " + grade);
        updateUpload();
    }

    public final void onStatusChange(String status) {
        this.status = status;
        TrackLogUtil.logInfo("AbsUploadPosition onStatusChange status = " + status);

        updateUpload();
    }

    /**
     * Every state setter in this class ends here, so this method alone decides between starting
     * and stopping.
     */
    public final void updateUpload() {
        if (!enabled) {
            stopUpload();
            return;
        }

        int sendTime = getUploadPosTime();
        UiThreadHandler.b(uploadRunnable);
        // 不满足上报条件
        if (sendTime <= 0) {
            stopUpload();
            return;
        }

        // With no status there is no UploadPositionParam to build, so nothing starts; a running
        // upload is left as it is.
        if (TextUtils.isEmpty(status)) {
            return;
        }

        uploadParam = new UploadPositionParam(status);
        // 180 is the foreground value from computeUploadTime and means uploading without an end,
        // so uploadRunnable is not handed over.
        if (sendTime == 180) {// 始终上报
            startUpload();
        } else {
            // Other durations are in minutes: for example, 10 gives 10 * 60 * 1000 = 600000 passed
            // with uploadRunnable.
            UiThreadHandler.a(uploadRunnable, sendTime * 60 * 1000);
            startUpload();
        }
    }

    protected abstract void startUpload();

    public abstract void stopUpload();

    private int getUploadPosTime() {
        int sendTime = computeUploadTime();
        TrackLogUtil.logInfo("AbsUploadPosition getUploadPosTime = " + sendTime + " grade = " + grade + " status = " + status);
        return sendTime;
    }

    // 返回上报时长（分钟），0 表示不上报
    private int computeUploadTime() {
        // Outside the near-departure condition that CarOrderHelper checks for the current
        // background flag, every grade gives 0.
        if (!CarOrderHelper.isNearDeparture(inBackground)) {
            return 0;
        }


        // Both open grades give 0 for the no-order statuses in the background, the remote
        // background time in minutes in other background cases, and 180 in the foreground. They
        // differ only for a finished order.
        switch (grade) {
        case GRADE_CLOSE:
            return 0;
        case GRADE_MIDDLE:
            if ((TrackUploadUtil.STATUS_NO_ORDER_BOTTOM_HALF.equals(status)
                    || TrackUploadUtil.STATUS_NO_ORDER_TOP_HALF.equals(status))
                    && inBackground) {
                return 0;
            } else if (TrackUploadUtil.STATUS_ORDER_FINISH.equals(status)) {// 行程已结束
                return 0;
            } else {
                if (inBackground) {// 后台
                    return TrackUploadUtil.getBackgroundReportTime();
                } else {// 前台
                    return 180;
                }
            }
        case GRADE_ADVANCED:// 开启定位保护功能
            if ((TrackUploadUtil.STATUS_NO_ORDER_BOTTOM_HALF.equals(status)
                    || TrackUploadUtil.STATUS_NO_ORDER_TOP_HALF.equals(status))
                    && inBackground) {
                return 0;
            } else if (TrackUploadUtil.STATUS_ORDER_FINISH.equals(status)) {// 行程已结束
                CarOrder order = CarOrderHelper.getCurrentOrder();
                if (order == null) {
                    return 0;
                }

                // finishTime is compared in seconds. An order finished 200 s ago keeps uploading,
                // while one finished 400 s ago is past 5 * 60 = 300 and gives 0. A finishTime of 0
                // keeps uploading.
                if (order.finishTime != 0L && System.currentTimeMillis() / 1000 - order.finishTime > 5 * 60) {
                    return 0;
                } else {
                    if (inBackground) {// 后台
                        return TrackUploadUtil.getBackgroundReportTime();
                    } else {// 前台
                        return 180;
                    }
                }
            } else {
                if (inBackground) {// 后台
                    return TrackUploadUtil.getBackgroundReportTime();
                } else {// 前台
                    return 180;
                }
            }
        default:
            return 0;
        }
    }

    /**
     * Maps the current order to a status and calls onStatusChange, which reruns updateUpload;
     * numeric states not listed below leave the status unchanged.
     */
    public final void refreshOrderStatus() {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if ((order == null)) {
            // Without an order a running top-half window is kept; any other status becomes bottom
            // half.
            if (!TrackUploadUtil.STATUS_NO_ORDER_TOP_HALF.equals(status)) {
                onStatusChange(TrackUploadUtil.STATUS_NO_ORDER_BOTTOM_HALF);
            }
            return;
        }
        // The nested orderState, when present, takes priority over the order's own status and
        // substatus fields.
        int status = order.orderState != null ? order.orderState.status : order.status;
        int subStatus = order.orderState == null ? order.substatus : order.orderState.subStatus;
        if (status == 4) {
            if (subStatus == 4006) {//此子状态上报为行程中
                onStatusChange(TrackUploadUtil.STATUS_ORDER_ONSERVICE);
            } else {//其他所有子状态，上报接驾中
                onStatusChange(TrackUploadUtil.STATUS_ORDER_PICK);
            }

        }
        if (status == 1) {//上报接驾中
            onStatusChange(TrackUploadUtil.STATUS_ORDER_PICK);
        }
        if (status == 2 || status == 3 || status == 5 || status == 6) {//行程结束
            onStatusChange(TrackUploadUtil.STATUS_ORDER_FINISH);
        }
    }

    /**
     * Holds the gather and upload interval modes for one status, read from remote config. The
     * finish status and any unlisted status keep the defaults NEVER and NORMAL.
     */
    public static class UploadPositionParam {
        TrackOptions.GatherIntervalMode gatherMode = TrackOptions.GatherIntervalMode.NEVER;

        TrackOptions.UploadIntervalMode uploadMode = TrackOptions.UploadIntervalMode.NORMAL;


        public UploadPositionParam(String status) {
            // A switch on a null String throws, which updateUpload prevents by returning on an
            // empty status first. uploadMode becomes null when the configured frequency matches no
            // mode.
            switch (status) {
                case TrackUploadUtil.STATUS_NO_ORDER_TOP_HALF:
                    uploadMode = TrackUploadUtil.getAppStartUploadMode();
                    gatherMode = TrackUploadUtil.getAppStartLocateMode();
                    break;
                case TrackUploadUtil.STATUS_NO_ORDER_BOTTOM_HALF:
                    uploadMode = TrackUploadUtil.getStartLaterUploadMode();
                    gatherMode = TrackUploadUtil.getStartLaterLocateMode();
                    break;
                case TrackUploadUtil.STATUS_ORDER_PICK://接驾中
                    uploadMode = TrackUploadUtil.getPickUploadMode();
                    gatherMode = TrackUploadUtil.getPickLocateMode();
                    break;
                case TrackUploadUtil.STATUS_ORDER_ONSERVICE://行程中
                    uploadMode = TrackUploadUtil.getSendUploadMode();
                    gatherMode = TrackUploadUtil.getSendLocateMode();
                    break;
                case TrackUploadUtil.STATUS_ORDER_FINISH://行程结束
                    break;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UploadPositionParam that = (UploadPositionParam) o;

            // Two params are equal when both modes match, whatever status built them.
            return gatherMode == that.gatherMode && uploadMode == that.uploadMode;
        }

    }

    public enum LocProtectGrade {
        GRADE_CLOSE(0),// 关闭
        GRADE_MIDDLE(1),// 中级
        GRADE_ADVANCED(2);// 高级

        private int mGrade;
        private String mGradeName;

        LocProtectGrade(int grade) {
            mGrade = grade;
            // mGrade is set first because value() reads it; the name is cached, for example
            // "GRADE_MIDDLE(1)", and toString returns it for the logs.
            mGradeName = name() + "(" + value() + ")";
        }

        public final int value() {
            return mGrade;
        }

        @Override
        public final String toString() {
            return mGradeName;
        }
    }
}
