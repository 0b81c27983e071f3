/*
 * Picks one of four location display states from the tunnel flag, the weak-GPS flag, a run count
 * of inertial-sourced fixes and the BeiDou bit of the last fix. Callers push input through
 * updateLocation, setGpsWeak and setInTunnel; each input may trigger refreshState, which calls
 * switchState, which runs the chosen state's onEnter only when the state id changes. Switches are
 * throttled to one per locationTimer seconds: an input that arrives too early posts switchRunnable
 * on the main looper instead. All state lives in public fields that the state classes read through
 * their manager reference.
 */
package com.didi.hawiinav.outer.navigation.locationstate;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.outer.navigation.INavigationManager;
import com.didi.hawiinav.outer.navigation.INavigationView;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class LocationSwitchSateManager {
    public static final String TAG = "LocationSwitchState";

    public static final int VEHICLE_STYLE_NORMAL = 0;
    public static final int VEHICLE_STYLE_VDR = 1;
    public static final int VEHICLE_STYLE_GPSWEAK = 2;
    public static final int VEHICLE_STYLE_NORMAL_BEIDOU = 3;

    public final INavigationView navigationView;
    public final INavigationManager navigationManager;
    public NavigationWrapper.OnNavigationListener navigationListener;
    /**
     * Number of consecutive inertial-sourced fixes needed before VDR style is shown outside a
     * tunnel; defaults to 5 if the config gives none.
     */
    public final int vdrFitCount;
    /**
     * Minimum gap in seconds between two state switches; defaults to 3.
     */
    public final int locationTimer;

    public final LocationNormalState normalState;
    public final LocationWeakState weakState;
    public final LocationVDRState vdrState;
    public final LocationNormalBeiDouState normalBeiDouState;

    /**
     * -1 means no state has been entered yet, so the first refreshState always runs an onEnter.
     */
    public int currentState = -1;
    /**
     * Zero until the first switch, which makes isSwitchAllowed return true right away.
     */
    public long lastSwitchTime = 0;
    public boolean inTunnel = false;
    public boolean gpsWeak = false;
    public int vdrCount;
    public  NavigationGpsDescriptor gpsDescriptor;


    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards against posting switchRunnable more than once while a delayed switch is waiting.
     */
    public boolean switchPending = false;
    /**
     * Runs on the main thread once the throttle window has passed; clears the pending flag before
     * refreshing so a later input can schedule again.
     */
    public final Runnable switchRunnable = new Runnable() {
        @Override
        public final void run() {
            log("runnable");
            switchPending = false;
            refreshState();
        }
    };


    public LocationSwitchSateManager(INavigationView navigationView, INavigationManager manager, NavigationWrapper.OnNavigationListener listener) {
        this.navigationView = navigationView;
        navigationManager = manager;
        navigationListener = listener;
        vdrFitCount = ApolloHawaii.getVDRFitCount(5);
        locationTimer = ApolloHawaii.getLocationTimer(3);
        log("apollo--:" + vdrFitCount + " " + locationTimer);
        normalState = new LocationNormalState(this);
        normalBeiDouState = new LocationNormalBeiDouState(this);
        weakState = new LocationWeakState(this);
        vdrState = new LocationVDRState(this);
    }

    /**
     * Priority order: weak GPS always wins; in a tunnel the only other choice is VDR; outside a
     * tunnel VDR wins once vdrCount reaches vdrFitCount, then BeiDou, then normal.
     */
    public final void refreshState() {
        if (inTunnel) {
            if (gpsWeak) {
                switchState(VEHICLE_STYLE_GPSWEAK, weakState);
            } else {
                switchState(VEHICLE_STYLE_VDR, vdrState);
            }
        } else {
            if (gpsWeak) {
                switchState(VEHICLE_STYLE_GPSWEAK, weakState);
            } else {
                boolean isNormal = false;
                if (vdrCount >= vdrFitCount) {
                    switchState(VEHICLE_STYLE_VDR, vdrState);
                } else {
                    // Reads the shared descriptor once into a local so the null check and the
                    // isBeiDou read see the same object.
                    NavigationGpsDescriptor temp = gpsDescriptor;
                    if (null != temp  && temp.isBeiDou){
                        switchState(VEHICLE_STYLE_NORMAL_BEIDOU, normalBeiDouState);
                    } else {
                        isNormal = true;
                    }
                }

                if (isNormal) {
                    switchState(VEHICLE_STYLE_NORMAL, normalState);
                }
            }
        }
    }


    /**
     * Repeated calls with the current id do nothing, so onEnter side effects such as voice prompts
     * and toasts fire once per actual change.
     */
    public final void switchState(int state, @NonNull AbstractLocationState locationState) {
        if (state != currentState) {
            log("enterSwitch--state:" + state);

            //离开vdr状态时清除语音tts提示
            if (1 == currentState) {
                navigationManager.clearTempVoice(1);
            }
            locationState.onEnter();
            // The id and the switch time are recorded after onEnter, so the throttle window counts
            // from the end of the switch.
            currentState = state;
            lastSwitchTime = HWSystem.currentTime();
        }
    }

    /**
     * Seconds are taken with integer division: with locationTimer 3, an elapsed 2999 ms gives 2
     * and the switch is held back, while 3000 ms gives 3 and is allowed.
     */
    public final boolean isSwitchAllowed() {
        return lastSwitchTime <= 0 || (HWSystem.currentTime() - lastSwitchTime) / 1000 >= locationTimer;
    }

    /**
     * Cancels any delayed switch and resets the state id to -1 so the next refresh re-enters a
     * state; inTunnel, lastSwitchTime and gpsDescriptor are left as they are.
     */
    public void exit() {
        log("exit");
        switchPending = false;
        handler.removeCallbacks(switchRunnable);
        currentState = -1;
        gpsWeak = false;
        vdrCount = 0;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setGpsWeak(boolean isGPSWeak) {
        log("setGpsWeak:" + isGPSWeak + " isCanSwitch:" + isSwitchAllowed() );
        gpsWeak = isGPSWeak;
        // When allowed, any waiting runnable is dropped and the state is refreshed at once with
        // the new flag.
        if (isSwitchAllowed()) {
            switchPending = false;
            handler.removeCallbacks(switchRunnable);
            refreshState();
        } else if (!switchPending) {
            long delay = lastSwitchTime;
            // Remaining wait in ms: with the last switch at 10000, now 11200 and locationTimer 3,
            // the delay is 3000 - 1200 = 1800; a negative result is clamped to 0.
            delay = locationTimer * 1000 - (HWSystem.currentTime() - delay);
            delay = delay > 0 ? delay : 0;
            switchPending = true;
            handler.postDelayed(switchRunnable, delay);
        }
    }

    public void setInTunnel(boolean isTunnel) {
        log("setInTunnel:" + isTunnel + " current:" + inTunnel + " canSwitch:" + isSwitchAllowed() + " VDRCount:" + vdrCount);
        // Only a change of the tunnel flag has any effect.
        if (inTunnel == isTunnel) {
            return;
        }
        inTunnel = isTunnel;
        // Entering a tunnel skips the throttle and switches at once to weak or VDR; leaving one
        // changes no state here and waits for the next location or weak-GPS update.
        if (inTunnel) {
            switchPending = false;
            handler.removeCallbacks(switchRunnable);
            if (gpsWeak) {
                switchState(VEHICLE_STYLE_GPSWEAK, weakState);
            } else {
                switchState(VEHICLE_STYLE_VDR, vdrState);
            }
        }
    }

    public void setNavigationListener(NavigationWrapper.OnNavigationListener listener) {
        navigationListener = listener;
    }

    public void updateLocation(@NonNull NavigationGpsDescriptor locationDescriptor) {
        HWSystem.currentTime();
        gpsDescriptor = locationDescriptor;

        log(locationDescriptor.toString());

        // Counts consecutive fixes from the two inertial sources; any other source resets the run,
        // so vdrCount only reaches vdrFitCount after that many such fixes in a row.
        if (locationDescriptor.source.equals(DIDILocation.SOURCE_FLP_VDR) || locationDescriptor.source.equals(DIDILocation.SOURCE_FLP_INERTIAL)) {
            vdrCount += 1;
        } else {
            vdrCount = 0;
        }

        log("updateLocation:" + isSwitchAllowed() + " isGPSWeak:" + gpsWeak + " mIsTunnel:" + inTunnel + " VDRCount:" +  vdrCount + ", isBedou:" + gpsDescriptor.isBeiDou);

        // Same throttle as setGpsWeak: refresh now if the window has passed, otherwise schedule a
        // single delayed refresh for the remaining time.
        if (isSwitchAllowed()) {
            switchPending = false;
            handler.removeCallbacks(switchRunnable);
            refreshState();
        } else if (!switchPending) {
            long delay = lastSwitchTime;
            delay = locationTimer * 1000 - (HWSystem.currentTime() - delay);
            delay = delay > 0 ? delay : 0;
            switchPending = true;
            handler.postDelayed(switchRunnable, delay);
        }
    }

    public static void log(String msg) {
        HWLog.i(TAG, msg);
    }
}
