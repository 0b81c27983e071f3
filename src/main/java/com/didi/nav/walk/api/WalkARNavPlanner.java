/*
 * A process-wide singleton that starts walking navigation and relays order updates to it.
 * startWalkARNav runs the network and location checks for car-hailing refers, keeps the activity
 * weakly and the params strongly, then starts an asynchronous AR check. checkCallBack chooses
 * between the AR activity, the 2D page through WalkNavManager, or a failure toast. Order status
 * codes passed to onStatusChange are mapped to small codes and sent to the AR activity through
 * notifyStatusSubscriber and also posted on EventBus. Driver status and exit requests go out on
 * EventBus. Because this state lives in the singleton, each start replaces the activity and params
 * that the next callback uses.
 */
package com.didi.nav.walk.api;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hawaii.ar.DiARNavActivity;
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator;
import com.didi.nav.walk.R;
import com.didi.nav.walk.event.WalkNavCommonOperationEvent;
import com.didi.nav.walk.event.WalkNavDriverStatusEvent;
import com.didi.nav.walk.event.WalkNavStatusChangeEvent;
import com.didi.nav.walk.utils.ApolloUtil;
import com.didi.nav.walk.utils.ToastUtil;
import com.didi.nav.walk.utils.WalkCommonUtil;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.nav.walk.utils.WalkOmegaUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.NetUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class WalkARNavPlanner {
    private final static String TAG = "WalkARNavPlanner";
    /**
     * onStatusChange forwards mainStatus 7 as this same value. Subcodes 2001 and 2002 map to 3,
     * and 2003 maps to 1.
     */
    public final static int ORDER_STATUS_WAIT_RESPONSE = 7;
    public final static int ORDER_STATUS_CLOSE_ORDER_BY_MIS = 2001;
    public final static int ORDER_STATUS_CLOSE_ORDER_BY_CHANGE = 2002;
    public final static int ORDER_STATUS_CLOSE_ORDER_BY_SERVICE = 2003;


    /**
     * Held weakly so the singleton does not keep the activity alive while the check is pending.
     * The callback drops its result if the activity is gone.
     */
    public WeakReference<Activity> activityRef;
    public WalkNavParams navParams;
    /**
     * Set only when the AR activity is started and not cleared in onARFinish. finishARNav and
     * onStatusChange still notify it afterwards.
     */
    public DiARNavActivity.NotifyStatusSubscriber notifyStatusSubscriber;

    /**
     * The holder class is initialized on first call, and JVM class initialization creates the
     * single instance once.
     */
    public static WalkARNavPlanner getInstance() {
        return WalkARNavPlannerHolder.instance;
    }

    public void startWalkARNav(@NonNull final Activity activity, @NonNull final ARCoreCheckerAndGenerator.CheckOption checkOption, @NonNull final WalkNavParams params) {
        // Network and location checks apply only to these two refers. Any other refer goes
        // straight to the AR check.
        if (TextUtils.equals("wangyueche_getin", params.mRefer) || TextUtils.equals("wangyueche_getoff", params.mRefer)) {
            if (!NetUtil.isAvailable(activity)) {
                ToastUtil.showSighToast(activity, activity.getResources().getString(R.string.didi_walk_nav_network_unavailable));
                return;
            }
            if (!WalkCommonUtil.isHasLocationPermission(activity)) {
                ToastUtil.showSighToast(activity, activity.getResources().getString(R.string.didi_walk_nav_location_unavailable));
                if (TextUtils.equals("wangyueche_getin", params.mRefer) || TextUtils.equals("wangyueche_getoff", params.mRefer)) {
                    WalkOmegaUtil.trackCarHailingLackLocation(params.mOrderId, params.mUserId);
                }
                return;
            }
        }
        // Stored before the asynchronous check so checkCallBack can read them. A second call
        // before the result arrives overwrites both.
        this.activityRef = new WeakReference<>(activity);
        this.navParams = params;
        ARCoreCheckerAndGenerator.checkAvailabilityWithRequestDataEx(activity, checkOption, checkCallBack);
    }

    public final ARCoreCheckerAndGenerator.CheckCallBackEx checkCallBack = new ARCoreCheckerAndGenerator.CheckCallBackEx() {
        @Override
        public void onCheckSuccessOrNotExtend(ARCoreCheckerAndGenerator.ARCheckResultData arCheckResultData) {
            if (arCheckResultData == null || activityRef == null || activityRef.get() == null) {
                WalkLog.i(TAG, "arCheckResultData or activity is null");
                return;
            }
            boolean isARAvailable;
            // Only a successful check with entrance type 2 marks AR as available. Type 1 is
            // handled separately below.
            if (arCheckResultData.isSuccessFul() && arCheckResultData.getEntranceType() == 2) {
                isARAvailable = true;
            } else {
                isARAvailable = false;
            }

            Activity activity = activityRef.get();
            int bizType = -1;
            String oid = "";
            String uid = "";
            if (navParams != null) {
                // Written into the shared params before the 2D page starts, so that page receives
                // the flag.
                navParams.isArDirectionAvailable = isARAvailable;
                bizType = navParams.mBizType;
                oid = navParams.mOrderId;
                uid = navParams.mUserId;
            }
            WalkLog.i(TAG, "onCheckSuccessOrNotExtend: arCheckResultData.isSuccessFul = " + arCheckResultData.isSuccessFul()
                    + ", arCheckResultData.getEntranceType = " + arCheckResultData.getEntranceType() + ", is2DWalkNavAvailable = " + ApolloUtil.is2DWalkNavAvailable());
            // The branches are tried in order. A successful type 1 starts AR and is tracked with
            // 1. Otherwise, an enabled 2D switch starts the 2D page whatever the AR result.
            // Otherwise, a successful type 2 starts AR and is tracked with 2. For example, a
            // successful type 2 with 2D enabled goes to 2D.
            if (arCheckResultData.isSuccessFul() && arCheckResultData.getEntranceType() == 1) {
                // AR
                notifyStatusSubscriber = DiARNavActivity.startARNavActivityEx(activity, arNavListener);
                WalkOmegaUtil.trackCarHailingWalkNavClick(bizType, oid, uid, 1, 7);
            } else if (ApolloUtil.is2DWalkNavAvailable()) {
                // 2D
                WalkNavManager.startWalkNav(activity, navParams);
            } else if (isARAvailable) {
                notifyStatusSubscriber = DiARNavActivity.startARNavActivityEx(activity, arNavListener);
                WalkOmegaUtil.trackCarHailingWalkNavClick(bizType, oid, uid, 2, 7);
            }

            // ar都不可用且2Dfeature apollo都不可用的情况下提示
            if (!arCheckResultData.isSuccessFul() && !ApolloUtil.is2DWalkNavAvailable()) {
                String error = arCheckResultData.getFailedReason();
                // Falls back to the no-route string when the check gives no reason.
                if (TextUtils.isEmpty(error)) {
                    error = activity.getResources().getString(R.string.didi_walk_nav_no_route_fail);
                }
                ToastUtil.showSighToast(activity, error);
                WalkOmegaUtil.trackCarHailingWalkNavClick(bizType, oid, uid, 4, arCheckResultData.getErrCode());
            }
        }
    };

    public boolean isWalkNavAvailable() {
        WalkLog.i(TAG, "isWalkNavAvailable: " + ApolloUtil.isWalkNavAvailable() + ", language: " + LocaleCodeHolder.getInstance().getCurrentLang());
        // Requires both the remote switch and a current language exactly equal to "zh-CN".
        return ApolloUtil.isWalkNavAvailable() && LocaleCodeHolder.getInstance().getCurrentLang().equals("zh-CN");
    }

    public int arEnterReminderTimes() {
        return ApolloUtil.arEnterReminderTimes();
    }

    public String arEnterTipsMessage() {
        return ApolloUtil.arEnterTipsMessage();
    }

    public void onCarHailingGuideShow(int bizType, String orderId, String userId) {
        WalkOmegaUtil.trackCarHailingGuideShow(bizType, orderId, userId);
    }

    public void onCarHailingWalkNavShow(int bizType, String orderId, String userId) {
        WalkOmegaUtil.trackCarHailingWalkNavShow(bizType, orderId, userId);
    }

    public void onCloseCarHailingGuide(int bizType, String orderId, String userId) {
        WalkOmegaUtil.trackCloseCarHailingGuide(bizType, orderId, userId);
    }

    /**
     * Notifies the AR activity, if one was started, and posts common operation 1 on EventBus for
     * any other listeners.
     */
    public void finishARNav() {
        WalkLog.i(TAG, "finishARNav()" + (notifyStatusSubscriber != null));
        if (notifyStatusSubscriber != null) {
            notifyStatusSubscriber.onNotifyExit();
        }
        EventBus.getDefault().post(new WalkNavCommonOperationEvent(1));
    }

    public void onDriverStatusChange(OrderStatusParams statusParams) {
        EventBus.getDefault().post(new WalkNavDriverStatusEvent(statusParams));
    }

    /**
     * Examples: (6, any) maps to 1. (3, 4006) maps to 2. (3, 2001) maps to 3. (7, 0) maps to 7.
     * (3, 0) maps to -1. The order decides overlaps: (6, 4006) gives 1 and (7, 2002) gives 3.
     */
    public void onStatusChange(int mainStatus, int subStatus) {
        int arNavCode;
        if (mainStatus == 6 || subStatus == 5001
                || subStatus == 5002
                || subStatus == 5003
                || subStatus == 6001
                || mainStatus == 5
                || subStatus == 6002
                || subStatus == ORDER_STATUS_CLOSE_ORDER_BY_SERVICE) {
            arNavCode = 1;
        } else if (subStatus == 4006) {
            arNavCode = 2;
        } else if (subStatus == ORDER_STATUS_CLOSE_ORDER_BY_MIS || subStatus == ORDER_STATUS_CLOSE_ORDER_BY_CHANGE) {
            arNavCode = 3;
        } else if (mainStatus == 7) {
            arNavCode = ORDER_STATUS_WAIT_RESPONSE;
        } else {
            arNavCode = -1;
        }
        WalkLog.i(TAG, "onStatusChange, type = " + mainStatus + ", subType = " + subStatus + ", finalType = " + arNavCode);

        // Only positive codes are forwarded, so unmapped statuses reach neither the AR activity
        // nor EventBus.
        if (arNavCode > 0) {
            if (notifyStatusSubscriber != null) {
                notifyStatusSubscriber.onStatusChange(arNavCode);
            }
            EventBus.getDefault().post(new WalkNavStatusChangeEvent(arNavCode));
        }
    }

    public final DiARNavActivity.ARNavListener arNavListener = new DiARNavActivity.ARNavListener() {
        @Override
        public void onARStart() {

        }

        @Override
        public void onARFinish(int exitType) {
            // 动态注册的移除
            DiARNavActivity.removeListener(arNavListener);
            final WalkNavParams params = navParams;
            if (params == null) {
                return;
            }
            // Only exit types 2 and 4 are tracked, both tagged "3D". Any other exit type records
            // nothing.
            if (exitType == 2) {
                // 上报到达目的地
                WalkOmegaUtil.trackWalkNavArriveAuto(params.mUserId, params.mTripId, "", "", "3D");
            } else if (exitType == 4) {
                // 上报点击退出
                WalkOmegaUtil.trackWalkNavExitByClick(params.mUserId, params.mTripId, "", "", "3D");
            }
        }
    };

    public static class WalkARNavPlannerHolder {
        public static final WalkARNavPlanner instance = new WalkARNavPlanner();
    }
}
