/*
 * Launches the walking-navigation screen for outside callers. startWalkNav drops null input, and
 * for the two ride-hailing refers it requires a network connection and location permission,
 * showing a toast and stopping if either is missing. It then copies fields of WalkNavParams into
 * Intent extras under the key constants of WalkNavParams and starts WalkBizActivity.
 * getWalkNavPlanner only hands out the planner singleton.
 */
package com.didi.nav.walk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.nav.walk.R;
import com.didi.nav.walk.WalkBizActivity;
import com.didi.nav.walk.utils.ToastUtil;
import com.didi.nav.walk.utils.WalkCommonUtil;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.nav.walk.utils.WalkOmegaUtil;
import com.didi.sdk.util.NetUtil;

@Keep
public class WalkNavManager {

    private static final String TAG = "WalkNavManager";

    /**
     * Holds no state of its own; each call returns whatever WalkARNavPlanner.getInstance() gives.
     */
    public static WalkARNavPlanner getWalkNavPlanner() {
        return WalkARNavPlanner.getInstance();
    }

    public static void startWalkNav(Context context, WalkNavParams params) {
        // Null input is only logged: no toast, no tracking and no activity start.
        if (context == null || params == null) {
            WalkLog.i(TAG, "startWalkNav: " + "context or params is null");
            return;
        }

        //如果是网约车, 需要判断网络和定位权限
        if (TextUtils.equals(params.mRefer, WalkNavParams.REFER_WANGYUECHE_GETIN) || TextUtils.equals(params.mRefer, WalkNavParams.REFER_WANGYUECHE_GETOFF)) {
            // Only the ride-hailing get-in and get-off refers reach these checks; every other
            // refer launches directly, even offline or without location permission.
            if (!NetUtil.isAvailable(context)) {
                ToastUtil.showSighToast(context, context.getResources().getString(R.string.didi_walk_nav_network_unavailable));
                return;
            }
            
            //如果当前没有定位权限
            if (!WalkCommonUtil.isHasLocationPermission(context)) {
                ToastUtil.showSighToast(context, context.getResources().getString(R.string.didi_walk_nav_location_unavailable));
                if (TextUtils.equals(params.mRefer, WalkNavParams.REFER_WANGYUECHE_GETIN) || TextUtils.equals(params.mRefer, WalkNavParams.REFER_WANGYUECHE_GETOFF)) {
                    // Tracking fires only for the missing-permission case, not for the
                    // missing-network case.
                    WalkOmegaUtil.trackCarHailingLackLocation(params.mOrderId, params.mUserId);
                }
                //没有取到定位, 无法导航
                return;
            }
        }

        //传值
        Intent intent = new Intent(context, WalkBizActivity.class);
        // Only these fields travel in the Intent; isManualStartPoint, routeResponse, mTripId,
        // mRouteIndex and isShouldToTripFinish are not passed, so setting them on params has no
        // effect on the launched screen.
        intent.putExtra(WalkNavParams.WALK_USER_ID, params.mUserId);
        intent.putExtra(WalkNavParams.WALK_REFER, params.mRefer);
        intent.putExtra(WalkNavParams.WALK_ORDER_ID, params.mOrderId);
        intent.putExtra(WalkNavParams.WALK_BIZ_TYPE, params.mBizType);
        intent.putExtra(WalkNavParams.WALK_TICKET, params.mTicket);
        intent.putExtra(WalkNavParams.WALK_VERSION, params.mVersion);
        intent.putExtra(WalkNavParams.WALK_SOURCE, params.mSource);
        intent.putExtra(WalkNavParams.WALK_START_POI, params.mStartPoi);
        intent.putExtra(WalkNavParams.WALK_END_POI, params.mEndPoi);
        intent.putParcelableArrayListExtra(WalkNavParams.WALK_PASS_WAY_POI, params.mPassWayPoi);
        intent.putExtra(WalkNavParams.WALK_AR_DIRECTION_AVAILABLE, params.isArDirectionAvailable);
        intent.putExtra(WalkNavParams.WALK_ORDER_STATUS, params.mOrderStatusParams);
        intent.putExtra(WalkNavParams.WALK_IS_STATION_TO_STATION, params.isStationToStation);
        intent.putExtra(WalkNavParams.NAV_OPTION_SCENE, params.navOptionScene);
        intent.putExtra(WalkNavParams.WALK_ACCESS_KEY_IDE, params.mAccessKeyId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as an Application or Service; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
