/*
 * Gates location requests by the page the user is on and passes permitted calls to the wrapped
 * real proxy. Each request runs isPageSceneAllowed, which reads comma-separated activity and
 * fragment whitelists from remote configuration on every call, then combines them with the top
 * activity, a second-page toggle, the top navigation fragment and app foreground state. The
 * navigation handle is captured lazily and kept in a field. Removing listeners is never gated.
 */
package com.zenvinia.sdk.location;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.INavigation;
import com.zenvinia.sdk.map.KFLocationApollo;
import com.zenvinia.sdk.util.ApolloUtil;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * 页面场景
 */
public class PageSceneProxy implements ILocationProxy {
    /**
     * Every permitted request, and every removal, is forwarded unchanged to this delegate.
     */
    public final RealLocationProxy locationProxy;

    public PageSceneProxy(RealLocationProxy realLocationProxy) {
        this.locationProxy = realLocationProxy;
    }

    public final Logger logger = LoggerFactory.getLogger("PageSceneLocationProxy", "main");

    public List<String> activityWhiteList;

    public List<String> fragmentWhiteList;

    @Override
    public final int requestLocationUpdates(DIDILocationManager manager,
                                      DIDILocationListener listener,
                                      DIDILocationUpdateOption option) {
        logger.info("requestLocationUpdates");
        // A denied continuous request returns 0 and sends the listener nothing.
        if (!isPageSceneAllowed()) {
            return 0;
        }

        return locationProxy.requestLocationUpdates(manager, listener, option);
    }

    @Override
    public final int requestLocationUpdateOnce(DIDILocationManager manager,
                                         DIDILocationListener listener, String coordinateType) {
        logger.info("requestLocationUpdateOnce");
        if (!isPageSceneAllowed()) {
            // A denied single request still calls the listener back with error 1000, so anyone
            // waiting for one fix gets an answer.
            listener.onError(1000, new ErrInfo(1000));
            return 0;
        }

        return locationProxy.requestLocationUpdateOnce(manager, listener, coordinateType);
    }

    @Override
    public final int removeLocationUpdates(DIDILocationManager manager, DIDILocationListener listener) {
        // Not gated, so listeners registered while a page was allowed can always be removed later.
        return locationProxy.removeLocationUpdates(manager, listener);
    }

    /**
     * 是否页面场景满足
     */
    public final boolean isPageSceneAllowed() {
        boolean isGlobal = KFLocationApollo.isEnabled();
        String globalKey = "kf_location_control_white";
        // Entries are split on commas without trimming: "A,B" gives A and B, but "A, B" gives "
        // B", which never matches a class simple name.
        String activityWhite = ApolloUtil.getApolloExperimentStringValue(globalKey, "activity_white", "");
        String fragmentWhite = "";
        // Both lists are reset to null on every call, so a value removed from configuration also
        // clears the previous whitelist.
        activityWhiteList = null;
        if (activityWhite != null && !StringsKt.isBlank(activityWhite)) {
            try {
                activityWhiteList = StringsKt.split(activityWhite, new String[]{","}, false, 0);
            } catch (Exception e) {
                activityWhiteList = null;
            }
        }

        fragmentWhiteList = null;
        fragmentWhite = ApolloUtil.getApolloExperimentStringValue(globalKey, "fragment_white", "");
        if (fragmentWhite != null && !StringsKt.isBlank(fragmentWhite)) {
            try {
                fragmentWhiteList = StringsKt.split(fragmentWhite, new String[]{","}, false, 0);
            } catch (Exception e) {
                fragmentWhiteList = null;
            }
        }

        boolean isMainOnTop = ActivityLifecycleManager.getInstance().isMainActivityOnTop();
        IToggle toggle = Apollo.getToggleOrDefault("kf_passenger_location_control", false);
        // Second pages are allowed only when the toggle is on and its second_page_allow parameter
        // is 1; the parameter defaults to 0.
        boolean isSecondAllow = toggle.allow() && toggle.getExperiment().getParam("second_page_allow", 0) == 1;
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        logger.info("isMainActivityOnTop? " + isMainOnTop + " isSecondAllow? " + isSecondAllow);

        // With no current activity the name stays "default", which matches only if the whitelist
        // literally lists it.
        String curActivity = "default";
        if (activity != null) {
            curActivity = activity.getClass().getSimpleName();
            logger.info("activityWhite= " + activityWhiteList + " curActivity= " + curActivity);
        }

        String topFragmentName = null;
        // On the first call without navigation, the handle is captured for later calls, but this
        // call is decided only by activity-level checks. Because && binds tighter than ||, the
        // whitelist is consulted only when neither of the first two flags is true.
        if (mNavigation == null) {
            logger.info("mNavigation init");
            BusinessContext businessContext = BusinessContextManager.getInstance().getCurrentBusinessContext();
            if (businessContext != null) {
                FragmentActivity context = (FragmentActivity) businessContext.getContext();
                mNavigation = businessContext.getNavigation();
            }

            return isMainOnTop || isSecondAllow || activityWhiteList != null && activityWhiteList.contains(curActivity);

        } else {
            Fragment navPageFragment = mNavigation.getCurrentFragment();

            if (navPageFragment != null) {
                topFragmentName = navPageFragment.getClass().getSimpleName();
                logger.info("topFragmentName= " + topFragmentName);

                // Waiting and in-service fragments are allowed regardless of activity, toggle or
                // foreground state.
                if (TextUtils.equals(topFragmentName, "WaitRspFragment")
                    || TextUtils.equals(topFragmentName, "ReserveAndWaitFragment")
                    || TextUtils.equals(topFragmentName, "BookingOrderWaitFragment")
                    || !TextUtils.isEmpty(topFragmentName) && topFragmentName.contains("OnServiceFragment")) {

                    return true;
                }

                logger.info("FragmentWhite= " + fragmentWhiteList);
                // A whitelisted fragment is also allowed without the activity-level checks.
                if (!TextUtils.isEmpty(topFragmentName) && fragmentWhiteList != null && fragmentWhiteList.contains(topFragmentName)) {
                    return true;
                }

                // Every other fragment first needs main-on-top, the second-page toggle or a
                // whitelisted activity.
                if (!isMainOnTop && !isSecondAllow && (activityWhiteList == null || !activityWhiteList.contains(curActivity))) {
                    return false;
                }

                boolean isAppForeground = ActivityLifecycleManager.getInstance().isAppActive();

                // 只允许 HomeFragment and ConfirmFragment前台
                if (topFragmentName.contains("HomeFragment")
                    || TextUtils.equals(topFragmentName, "ConfirmFragment")) {
                    logger.info(topFragmentName + " isActive " + isAppForeground);
                    return isAppForeground;
                }

                return false;

            } else {
                // With no current fragment, the activity whitelist is not consulted; only
                // main-on-top or the toggle, plus foreground, can allow the request.
                if (!isMainOnTop && !isSecondAllow) {
                    return false;
                }
                boolean isAppForeground = ActivityLifecycleManager.getInstance().isAppActive();
                logger.info("HomeFragment isActive? " + isAppForeground);
                return isAppForeground;
            }
        }
    }

    /**
     * Once non-null it is never refreshed, so later calls keep reading fragments from the first
     * navigation captured.
     */
    public INavigation mNavigation;

}
