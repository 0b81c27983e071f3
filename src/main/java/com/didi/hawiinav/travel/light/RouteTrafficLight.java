/*
 * Drives a red-light countdown from phase timing data. update takes show, refresh and reset
 * events. startCycleForPhase finds the phase that fits the current second of day and works out
 * where in its cycle that second falls. A RedYellowGreenCycle then ticks once a second through
 * green, yellow and red. Each tick goes through notifyLightCountdown, which filters it and passes
 * only red countdowns to the listener: kind 1 for a first show, kind 2 for a refresh, and kind 3
 * for hiding. The display kind, redLightSeen, canShowGreen, notRedPending, redOverCount and
 * lastLightTime are shared by all these paths, and every timer and delayed restart runs through
 * Handler callbacks.
 */
package com.didi.hawiinav.travel.light;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.travel.light.model.TrafficLightConfig;
import com.didi.hawiinav.travel.light.model.TrafficLightData;
import com.didi.hawiinav.travel.light.res.TrafficLightResManager;
import com.didi.hawiinav.travel.light.time.TimeTips;
import com.didi.navi.outer.model.TrafficLightCountdownData;
import com.didi.sdk.util.collection.CollectionUtil;

public class RouteTrafficLight extends AbstractTrafficLight {

    /**
     * Carries the delayed restart that update posts after a reset. resetLight and destroy clear
     * every callback on it.
     */
    @NonNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * minSecond from this config is the shortest red countdown allowed when a light is first
     * shown.
     */
    public final TrafficLightConfig config;
    /**
     * startCycleForPhase cancels this through releaseCycle before it creates a new one.
     */
    public RedYellowGreenCycle cycle;
    /**
     * Set by update. Every tick reads its type, eta, target position, route id and link pair.
     */
    public TrafficLightCountdownData countdownData;
    /**
     * Set on any red tick. For base-version data, green is shown only after this flag is set.
     */
    public boolean redLightSeen = false;
    /**
     * Set when a red countdown runs out and sent to the listener as the red-turns-green flag. It
     * is cleared on reset, destroy, a new show, or when the first green arrives.
     */
    public boolean canShowGreen = false;
    /**
     * Set by a non-red tick or a rejected first red, so the next red goes out as a first show
     * (kind 1) even while the display is still marked as showing.
     */
    public boolean notRedPending = false;


    public RouteTrafficLight(@NonNull TrafficLightConfig config) {
        this.config = config;
    }


    public static void log(String information) {
        HWLog.i("RouteTrafficLight", information);
    }

    /**
     * Counts red ticks that reached 1 since the last update event. Once it reaches 2, the next
     * tick resets the light instead of showing it.
     */
    public int redOverCount = 0;

    /**
     * Time of the last accepted tick, taken from elapsedRealtime, which also counts device sleep.
     * 0 means there has been no tick since the cycle was last released.
     */
    public long lastLightTime = 0;


    /**
     * Filters one tick and turns it into listener data. The key is 1 when nothing is shown
     * (display kind 0 or 3) and 2 otherwise. That key becomes the display kind only when the
     * method runs to its end; an early return leaves the kind as any hide or reset it called has
     * set it. lightColor is the cycle's phase state and direction is the data type.
     */
    public static void notifyLightCountdown(RouteTrafficLight owner, int lightColor, int direction, int countdown, boolean isPublishCountdownImage, boolean canShowGreen, boolean isFixBasePhase) {
        int notifyKey;
        if (!(0 == owner.currentDisplayKind || 3 == owner.currentDisplayKind)) {
            notifyKey = 2;
        } else {
            notifyKey = 1;
        }
        // 灯色: 1 绿, 2 黄, 3 红
        if (3 != lightColor && 1 != lightColor && 2 != lightColor) {
            log("Unknow light");
        } else {
            if (3 == lightColor) {
                owner.redLightSeen = true;
            }
            // A gap of more than 2000 ms since the last tick means the count is stale, so the
            // cycle is rebuilt from the current time of day. releaseCycle zeroes lastLightTime, so
            // the new cycle's first tick does not trigger this check again.
            if (0 != owner.lastLightTime && SystemClock.elapsedRealtime() - owner.lastLightTime > 2000) {
                log(" sleep long restart");
                owner.releaseCycle();
                owner.startCycleForPhase();
                return;
            }
            owner.lastLightTime = SystemClock.elapsedRealtime();
            // Red and yellow ticks never carry the red-turns-green flag.
            if (3 == lightColor || 2 == lightColor) {
                canShowGreen = false;
            }
            TrafficLightData.Builder builder = new TrafficLightData.Builder();
            int directionInfo = 0;
            // Maps the data type to a direction code: 0 gives 1, 1 to 3 give 3, 4 to 7 give 2, and
            // any other value leaves 0.
            if (0 == direction) {
                directionInfo = 1;
            } else if (1 == direction || 2 == direction || 3 == direction) {
                directionInfo = 3;
            } else if (4 == direction || 5 == direction || 6 == direction || 7 == direction) {
                directionInfo = 2;
            }

            String resPath = TrafficLightResManager.getInstance().resPath();

            TrafficLightData trafficData = builder.setLightColor(lightColor).setLightDirection(directionInfo)
                    .setCountdownTime(countdown).setEta(owner.countdownData.eta).setShowCountDown(isPublishCountdownImage)
                    .setRedTurnGreen(canShowGreen).setBaseVersion(isFixBasePhase)
                    .setTargetPos(owner.countdownData.targetPosLatlng).setResPath(resPath).setRouteId(owner.countdownData.routeId)
                    .setLinkPair(owner.countdownData.getLinkPair())
                    .build();
            // A countdown of 999 or more is dropped and the display kind is left unchanged.
            if (countdown >= 999) {
                log("light second invalid");
                return;
            }

            // A green tick that still carries the flag clears the owner's flag. The tick itself is
            // not sent, because the non-red check below returns for it.
            if (1 == lightColor && canShowGreen) {
                log("redLightWillGreen:");
                owner.canShowGreen = false;
            }

            // After two red countdowns have reached 1 with no new update event, the light is reset
            // and nothing is sent.
            if (owner.redOverCount >= 2) {
                log("red over for data error");
                owner.resetLight();
                return;
            }
            // Only red ticks reach the listener. A green or yellow tick hides a shown light and
            // marks the next red as a fresh show.
            if (3 != lightColor) {
                if (owner.isShowing()) {
                    owner.hideLastPhaseStatus(true);
                }
                log("traffic not red");
                owner.notRedPending = true;
                return;
            }

            // A red that follows a non-red tick is sent again as a first show, so the range check
            // below applies to it.
            if (owner.notRedPending && notifyKey == 2) {
                notifyKey = 1;
                owner.notRedPending = false;
            }
            // A first show needs a countdown from config.minSecond up to getEta() times 60.
            // Outside that range the light resets and the next red is tried again as a first show.
            // Example: with minSecond 5 and eta 2, countdowns 5 to 120 pass, while 4 and 150 are
            // rejected.
            if (notifyKey == 1 && (countdown < owner.config.minSecond || countdown > trafficData.getEta() * 60)) {
                owner.resetLight();
                owner.notRedPending = true;
                log("red light over :" + countdown + "=" + trafficData.getEta() + " or " + owner.config.minSecond);
                return;
            }
            // The count is raised before notifying, so the second red ending at 1 is still shown
            // and the tick after it resets the light.
            if (1 == countdown) {
                ++owner.redOverCount;
            }
            owner.notifyData(notifyKey, trafficData);
            log(String.format("update light notify = %1$s, light= %2$s, dir = %3$s, count = %4$s", notifyKey, lightColor, directionInfo, countdown));
        }
        owner.currentDisplayKind = notifyKey;
    }

    /**
     * Returns the start of the cycle holding currentSeconds, counted in whole cycles from the
     * first red-to-green time. Example: start 3600, cycle 90, current 3700 gives 3690. It returns
     * -1 when currentSeconds is before the start. phase.cycle must be non-zero.
     */
    public static int nearbyCycleStart(TrafficLightCountdownData.TrafficLightsPhase phase, int currentSeconds) {
        int start = phase.getFirstRedToGreenSeconds();
        int diff = currentSeconds - start;
        int cycleIndex = diff / phase.cycle;
        if (diff < 0) {
            return -1;
        }
        return start + cycleIndex * phase.cycle;
    }

    /**
     * Cancels and drops the cycle, and clears lastLightTime so the sleep check in
     * notifyLightCountdown starts over.
     */
    public final void releaseCycle() {
        if (null != cycle) {
            cycle.cancel();
            cycle = null;
        }
        lastLightTime = 0;

    }

    /**
     * Clears the red and green flags, the cycle and any pending restart, sends a forced hide and
     * leaves the display kind at 3. countdownData is kept.
     */
    public final void resetLight() {
        log("hide");
        redLightSeen = false;
        canShowGreen = false;
        releaseCycle();
        log("noFitPhase");
        hideLastPhaseStatus(true);
        canShowGreen = false;
        // Also drops a restart posted earlier by update. update calls this before posting its own
        // restart, so only the newest restart stays pending.
        mainHandler.removeCallbacksAndMessages(null);
        currentDisplayKind = 3;
    }


    /**
     * Sends kind 3 with the eta, target, route id and link pair of the current data, or null data
     * when none is set. With false it acts only while a light is shown; with true it always sends.
     */
    public final void hideLastPhaseStatus(boolean doNotifySpecEmpty) {
        if (doNotifySpecEmpty || isShowing()) {
            log("hideLastPhaseStatus:" + currentDisplayKind);
            notifyData(3, null != countdownData ? new TrafficLightData.Builder().setEta(countdownData.eta).setTargetPos(countdownData.targetPosLatlng)
                    .setRouteId(countdownData.routeId).setLinkPair(countdownData.getLinkPair()).build() : null);
            currentDisplayKind = 3;
        }
    }

    /**
     * Stops all callbacks and the cycle and sets the display kind back to 0, so the next red is
     * sent as kind 1.
     */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        releaseCycle();
        currentDisplayKind = 0;
        redLightSeen = false;
        canShowGreen = false;
    }

    /**
     * Needs countdownData to be set. If no phase fits the current second of day, it forces a hide.
     * Once the phase's first red-to-green time has passed, the cycle starts at the current offset
     * into its cycle. Before that time, the cycle waits for the red that ends at it.
     */
    public final void startCycleForPhase() {
        TimeTips tips = new TimeTips();
        int secondsOfDay = tips.getSecondsOfDay();
        TrafficLightCountdownData.TrafficLightsPhase phase = countdownData.getFitPhase(tips.getSecondsOfDay());
        if (null == phase) {
            log("noFitPhase");
            hideLastPhaseStatus(true);
            canShowGreen = false;
            return;
        }
        boolean isFixBasePhase = countdownData.isBaseVersion();
        final int firstRedToGreen = phase.getFirstRedToGreenSeconds();
        // Example: first red-to-green 3600, cycle 90, now 3700 gives index 1, tail 10 and cycle
        // start 3690, so counting begins 10 seconds into a cycle whose offset 0 is the start of
        // green.
        if (firstRedToGreen <= secondsOfDay) {
            int diff = secondsOfDay - firstRedToGreen;
            int cycleIndex = diff / phase.cycle;
            int tail = diff % phase.cycle;
            int nearbyCycleStartTime = firstRedToGreen + cycleIndex * phase.cycle;
            StringBuilder sb = new StringBuilder();
            sb.append("firstRedToGreen:").append(firstRedToGreen).append(" secondsOfDay:").append(secondsOfDay).append(" cycleIndex:").append(cycleIndex).append(" tail:").append(tail).append(" nearbyCycleStartTime:").append(nearbyCycleStartTime);
            log(sb.toString());
            // This is only logged; the cycle starts either way.
            if (phase.isOverPhaseBySeconds(nearbyCycleStartTime + tail)) {
                log("overPhase:" + (phase.timeEnd * 60 - secondsOfDay));
            }
            releaseCycle();
            // allowGreen is the opposite of isFixBasePhase, so base-version data never get a
            // yellow state.
            cycle = new RedYellowGreenCycle(!isFixBasePhase, phase, nearbyCycleStartTime, tail, isFixBasePhase);
            cycle.start();
        } else {
            releaseCycle();
            // Before the first red-to-green time, the cycle gets firstRedToGreen as its end and
            // times the red leading up to it.
            cycle = new RedYellowGreenCycle(phase, phase.timeStart * 60, firstRedToGreen, isFixBasePhase);
            cycle.start();
        }
    }

    /**
     * Sends an empty hide straight to the listener without changing the display kind.
     */
    public void hideTest() {
        super.notifyData(3, null);
    }

    /**
     * Status 1 shows new data, 2 refreshes them and 3 resets; any other status does nothing. Every
     * non-null event clears redOverCount.
     */
    public void update(TrafficLightCountdownEvent newEvent) {
        if (null == newEvent) {
            log("update-newEvent=null");
            return;
        }
        redOverCount = 0;
        switch (newEvent.status) {
            case 1:
                final TrafficLightCountdownData newData = newEvent.data;
                if (null == newData) {
                    break;
                }
                log("show:" + newData.toString());
                if (CollectionUtil.isEmpty(newData.phaseList)) {
                    log("show-empty");
                    break;
                }
                // Hides only if something is shown, then drops the old cycle and flags before the
                // new data start a fresh cycle.
                hideLastPhaseStatus(false);
                if (null != cycle) {
                    cycle.cancel();
                    cycle = null;
                }
                redLightSeen = false;
                canShowGreen = false;
                countdownData = newData;
                startCycleForPhase();
                break;
            case 2:
                if (null == newEvent.data) {
                    break;
                }
                final TrafficLightCountdownData newUpdateData = newEvent.data;
                // With no current data, the first refresh is only stored and no cycle starts.
                if (null == countdownData) {
                    countdownData = newUpdateData;
                    break;
                }
                // Old and new data are compared on the phases that fit the same local second.
                int localSecondOfDay = new TimeTips().getSecondsOfDay();
                TrafficLightCountdownData.TrafficLightsPhase oldUpdatePhase = countdownData.getFitPhase(localSecondOfDay);
                TrafficLightCountdownData.TrafficLightsPhase newUpdatePhase = newUpdateData.getFitPhase(localSecondOfDay);


                boolean needRest = false;
                // A reset is needed when the new data have no fitting phase, when type, link pair
                // or version differ, when phase timings differ, or when the cycle starts drift
                // apart by more than 3 seconds. If no old phase fitted, the new data are taken
                // without a reset.
                if (null != oldUpdatePhase) {
                    if (null == newUpdatePhase) {
                        HWLog.i("RouteTrafficLight", "new phase not fit");
                        needRest = true;
                    }
                    if (!needRest) {
                        if (newUpdateData.type != countdownData.type
                                || !TextUtils.equals(newUpdateData.getLinkPair(), countdownData.getLinkPair())
                                || !TextUtils.equals(newUpdateData.version, countdownData.version)) {
                            HWLog.i("RouteTrafficLight", "light phase update");
                            needRest = true;
                        }
                    }
                    if (!needRest) {
                        if (oldUpdatePhase.cycle != newUpdatePhase.cycle
                                || oldUpdatePhase.redTime != newUpdatePhase.redTime
                                || oldUpdatePhase.greenTime != newUpdatePhase.greenTime
                                || oldUpdatePhase.yellowTime != newUpdatePhase.yellowTime) {
                            HWLog.i("RouteTrafficLight", "light phase update");
                            needRest = true;
                        }
                    }

                    if (!needRest) {
                        int offsetSecond=Integer.MAX_VALUE;
                        if (oldUpdatePhase.cycle == newUpdatePhase.cycle){
                            // A new phase window that starts or ends earlier gives -1, which is
                            // within the 3-second limit, so it causes no reset.
                            if(oldUpdatePhase.timeStart > newUpdatePhase.timeStart || oldUpdatePhase.timeEnd > newUpdatePhase.timeEnd){
                                offsetSecond=-1;
                                HWLog.i("RouteTrafficLight", "old ="+oldUpdatePhase+"=="+"new=="+newUpdatePhase);
                            }else{
                                int localSeconds=localSecondOfDay;
                                int oldNearbyStart=nearbyCycleStart(oldUpdatePhase,localSeconds);
                                int newNearbyStart=nearbyCycleStart(newUpdatePhase,localSeconds);
                                // If the local second is before either phase's first red-to-green
                                // time, it is moved on by whole cycles until both have a cycle
                                // start or it passes the new phase's timeEnd times 60. If either
                                // start is still missing, the offset stays at Integer.MAX_VALUE
                                // and forces a reset.
                                while(oldNearbyStart < 0 || newNearbyStart < 0){
                                    localSeconds+=newUpdatePhase.cycle;
                                    oldNearbyStart=nearbyCycleStart(oldUpdatePhase,localSeconds);
                                    newNearbyStart=nearbyCycleStart(newUpdatePhase,localSeconds);
                                    if (localSeconds > newUpdatePhase.timeEnd * 60){
                                        break;
                                    }
                                }
                                if (oldNearbyStart < 0 || newNearbyStart < 0){
                                    HWLog.i("RouteTrafficLight", "offset nearby start error="+oldNearbyStart+"="+newNearbyStart);
                                }else{
                                    // The offset is the smallest gap between the old start and the
                                    // new start shifted by minus one, zero or plus one cycle, so
                                    // starts that fall in neighbouring cycles still match.
                                    // Example: cycle 90, first times 3600 and 3689, local second
                                    // 3689: the starts are 3600 and 3689, the gaps are 1, 89 and
                                    // 179, so the offset is 1.
                                    int diff=Math.min(Math.abs(oldNearbyStart-(newNearbyStart-newUpdatePhase.cycle)),Math.abs(oldNearbyStart-newNearbyStart));
                                    diff=Math.min(diff,Math.abs(oldNearbyStart-(newNearbyStart+newUpdatePhase.cycle)));
                                    offsetSecond=diff;
                                }
                            }
                        }
                        if (offsetSecond > 3){
                            log("offset over=:"+offsetSecond);
                        }
                        if (offsetSecond > 3){
                            needRest = true;
                        }
                    }
                }

                // Resets at once, keeps the new data and rebuilds the cycle from them after 1000
                // ms.
                if (needRest) {
                    resetLight();
                    countdownData = newUpdateData;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCycleForPhase();
                        }
                    }, 1000);
                    log("rest imm=" + newUpdateData.toString());
                    return;
                }
                // Without a reset, data that differ replace the old data; equal data keep the old
                // object and take only the new eta.
                if (!countdownData.equals(newUpdateData)) {
                    log("update data: " + newUpdateData.toString());
                    countdownData = newUpdateData;
                } else {
                    countdownData.eta = newUpdateData.eta;
                }
                break;
            case 3:
                resetLight();
                break;
            default:
                break;
        }
    }

    /**
     * Counts one light cycle in seconds. Offsets run from 0 at red-to-green: green lasts up to
     * greenTime, yellow up to greenTime plus yellowTime, and red from cycle minus redTime up to
     * cycle. Each second a timer tick is posted to handler, which sends the state and remaining
     * seconds to notifyLightCountdown. At 0 it moves to the next state or, after red, rebuilds the
     * cycle from the clock.
     */
    public class RedYellowGreenCycle {
        public final int cycleStartTime;
        public final boolean allowGreen;
        /**
         * True for the constructor that takes an offset into a running cycle, false for the one
         * that waits for the red before the first red-to-green time.
         */
        public final boolean usesFitPhase;
        public final boolean baseVersion;
        @NonNull
        public final TrafficLightCountdownData.TrafficLightsPhase phase;
        public int cycleEndTime;
        /**
         * Seconds into the cycle. It grows by each finished state's length so that start can pick
         * the next state.
         */
        public int elapsedSeconds;
        /**
         * 1 is green, 2 yellow and 3 red, the same codes notifyLightCountdown takes as light
         * colors.
         */
        public int phaseState = 0;
        public int remainingSeconds;
        public HandlerTimerAccurate timer;
        @NonNull
        public final Handler handler = new Handler();

        public RedYellowGreenCycle(boolean allowGreen, @NonNull TrafficLightCountdownData.TrafficLightsPhase phase, int cycleStartTime, int elapsedSeconds, boolean baseVersion) {
            this.usesFitPhase = true;
            this.baseVersion = baseVersion;
            this.phase = phase;
            this.cycleStartTime = cycleStartTime;
            this.elapsedSeconds = elapsedSeconds;
            this.allowGreen = allowGreen;
         }

        public RedYellowGreenCycle(@NonNull TrafficLightCountdownData.TrafficLightsPhase phase, int cycleStartTime, int cycleEndTime, boolean baseVersion) {
            this.usesFitPhase = false;
            this.allowGreen = false;
            this.cycleStartTime = cycleStartTime;
            this.cycleEndTime = cycleEndTime;
            this.phase = phase;
            this.baseVersion = baseVersion;
        }

        public final void start() {
            if (usesFitPhase) {
                // An offset outside a single cycle starts nothing.
                if (elapsedSeconds < 0 || elapsedSeconds >= phase.cycle) {
                    return;
                }
                int greenStart = phase.greenTime;
                int yellowStart = phase.greenTime + phase.yellowTime;
                int redStart = phase.cycle - phase.redTime;
                // Base-version data may show green only after a red tick has been seen; other data
                // always may.
                boolean isCanShowGreen = !baseVersion || (baseVersion && redLightSeen);
                log("greenStart:0 " + greenStart + " yellow:" + greenStart + " " + yellowStart + " red:" + redStart + " " + phase.cycle + " cycleStartTime:" + cycleStartTime + " isCanShowGreen:" + isCanShowGreen);
                int remaining;
                // Example: green 30, yellow 3, red 57, cycle 90, base version with no red seen,
                // offset 10. Neither green nor yellow may show and red starts at 33, so the light
                // hides, waits 23 seconds, then counts 57 red seconds.
                if (!isCanShowGreen || elapsedSeconds < 0 || elapsedSeconds >= greenStart) {
                    if (allowGreen && greenStart <= elapsedSeconds && elapsedSeconds < yellowStart) {
                        phaseState = 2;
                        remaining = yellowStart - elapsedSeconds;
                    } else if (redStart <= elapsedSeconds && elapsedSeconds < phase.cycle) {
                        phaseState = 3;
                        remaining = phase.cycle - elapsedSeconds;
                    } else {
                        hideLastPhaseStatus(false);
                        int waitTime = redStart - elapsedSeconds;
                        log("RedYellowGreenCycle-waitRed:" + waitTime);
                        waitRed(waitTime, phase.redTime);
                        return;
                    }
                } else {
                    phaseState = 1;
                    remaining = greenStart - elapsedSeconds;
                }
                log("RedYellowGreenCycle-start:" + phase.greenTime + " " + phase.yellowTime + " " + phase.redTime + " " + elapsedSeconds + " " + phaseState + " " + remaining);
                if (remaining < 0) {
                    return;
                }
                remainingSeconds = remaining;
                // Stops the previous timer and any posted ticks before a new timer starts.
                cancel();
                timer = new HandlerTimerAccurate();
                // schedule fires the first tick at once and then one each second. Each tick is
                // re-posted to handler.
                timer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // At 0, the captured remaining, which is the full length of this
                                // state, is added to elapsedSeconds. After red, the
                                // red-turns-green flag is set and the cycle is rebuilt from the
                                // clock; after green or yellow, start picks the next state.
                                // Example: offset 10 in a 30-second green sends 20 ticks from 20
                                // down to 1, then moves to offset 30.
                                if (remainingSeconds <= 0) {
                                    cancel();
                                    elapsedSeconds += remaining;
                                    if (phaseState == 3) {
                                        canShowGreen = true;
                                        startCycleForPhase();
                                    } else if (1 == phaseState || 2 == phaseState) {
                                        start();
                                    }
                                } else {
                                    // The countdown image is left out only for base-version green.
                                    notifyLightCountdown(RouteTrafficLight.this, phaseState, countdownData.type, remainingSeconds, !(baseVersion && 1 == phaseState), canShowGreen, baseVersion);
                                    --remainingSeconds;
                                }
                            }
                        });
                    }
                }, 0, 1000);
            } else {
                // Red runs from cycleEndTime minus redTime up to cycleEndTime, in seconds of day.
                // Example: end 3600, red 60, now 3570: red began at 3540, so the remaining 30
                // seconds are counted. At now 3500 the light hides, waits 40 seconds, then counts
                // the full 60.
                int localTime = new TimeTips().getSecondsOfDay();
                int cycleStartTime = cycleEndTime - phase.redTime;
                int waitRedTime = localTime - cycleStartTime;
                if (waitRedTime >= 0) {
                    waitRed(0, cycleEndTime - localTime);
                } else {
                    hideLastPhaseStatus(false);
                    waitRed(Math.abs(waitRedTime), phase.redTime);
                }
            }
        }

        /**
         * Stops the timer and drops every pending tick or waitRed callback on handler.
         */
        public final void cancel() {
            if (null != timer) {
                timer.cancel();
            }
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * After waitSegment seconds, enters red with remaining seconds to count and runs the same
         * per-second countdown as start. Pending callbacks on handler are removed first, so only
         * the latest wait stays pending.
         */
        public final void waitRed(int waitSegment, final int remaining) {
            log("RedYellowGreenCycle-waitRed:" + waitSegment + " " + remaining);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    phaseState = 3;
                    remainingSeconds = remaining;
                    final RedYellowGreenCycle cycle = RedYellowGreenCycle.this;
                    cycle.cancel();
                    timer = new HandlerTimerAccurate();
                    timer.schedule(new Runnable() {
                        @Override
                        public void run() {
                            cycle.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (remainingSeconds <= 0) {
                                        cycle.cancel();
                                        cycle.elapsedSeconds += remaining;
                                        if (phaseState == 3) {
                                            canShowGreen = true;
                                            RouteTrafficLight.this.startCycleForPhase();
                                        } else if (1 == phaseState || 2 == phaseState) {
                                            start();
                                        }
                                    } else {
                                        notifyLightCountdown(RouteTrafficLight.this, phaseState, countdownData.type, remainingSeconds, !(baseVersion && 1 == phaseState), canShowGreen, baseVersion);
                                        --remainingSeconds;
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                }
            }, waitSegment * 1000);
        }
    }
}
