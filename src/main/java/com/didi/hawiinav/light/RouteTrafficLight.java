/*
 * Drives one traffic light's countdown from phase timetables. update takes show, update and hide
 * events; startNewCycle picks the phase that fits the current second of day and starts a
 * RedYellowGreenCycle placed at the matching point of it. That cycle ticks once a second through
 * HandlerTimerAccurate, and each tick with time left goes through sendLightNotify, which builds
 * TrafficLightData and notifies the listener with status 1 for a first show or 2 for an update,
 * while hideLastPhase sends 3. When a red segment runs out, the tick calls startNewCycle again, so
 * each cycle re-aligns to the clock; redLightSeen, phaseReady, resourceReady and needUpdate carry
 * state between these paths.
 */
package com.didi.hawiinav.light;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.travel.light.time.TimeTips;
import com.didi.hawiinav.light.TrafficLightCountdownData.TrafficLightsPhase;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.light.res.TrafficLightResManager;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.Apollo;

public class RouteTrafficLight extends AbstractTrafficLight {
    @NonNull
    public final Handler handler=new Handler(Looper.getMainLooper());
    public final int lightIdx;
    /**
     * Current cycle; resetCycle stops it and sets it to null.
     */
    public RouteTrafficLight.RedYellowGreenCycle cycle;

    public RouteTrafficLight(int lightIdx) {
        this.lightIdx=lightIdx;
    }


    /**
     * Countdown through one phase: the green segment (greenTime) starts at offset 0, yellow
     * follows it, and the red segment (redTime) ends the cycle, so any gap between yellow's end
     * and red's start shows nothing. In accurate mode start() places the light by cycleOffset;
     * otherwise it waits for the red before firstRedToGreen. Each shown segment ticks through
     * RouteTrafficLight$RedYellowGreenCycle$2.
     */
    public class RedYellowGreenCycle {

        /**
         * True for the offset-based constructor, false for the first-red constructor; start()
         * branches on it.
         */
        public final boolean accurateMode;
        @NonNull
        public final android.os.Handler handler = new android.os.Handler();
        /**
         * Only written to the log.
         */
        public final int cycleStartTime;
        /**
         * Allows the yellow segment to be shown; the first-red constructor sets it false.
         */
        public final boolean baseVersion;
        @NonNull
        public final TrafficLightCountdownData.TrafficLightsPhase phase;
        /**
         * When true, green is shown only after redLightSeen and its countdown number is hidden;
         * when false, green always qualifies.
         */
        public final boolean canShowGreen;
        // the enclosing light, used by the countdown task
        public final RouteTrafficLight outer = RouteTrafficLight.this;
        public HandlerTimerAccurate timer;
        /**
         * Seconds into the current cycle; start() does nothing unless it lies in [0, phase.cycle),
         * and each finished segment adds its length.
         */
        public int cycleOffset;
        /**
         * 0 before start; 1, 2 or 3 for the green, yellow or red segment being counted, passed on
         * as the light color.
         */
        public int state = 0;
        /**
         * Second of day at which the first red ends; used only in first-red mode.
         */
        public int firstRedToGreen;
        /**
         * Seconds left in the segment; each tick notifies with it and then decrements it.
         */
        public int countdown;


        /**
         * Offset-based cycle: cycleStartTime is the start of the cycle containing now, and
         * cycleOffset is the number of seconds since then.
         */
        public RedYellowGreenCycle(boolean baseVersion, TrafficLightCountdownData.TrafficLightsPhase phase, int cycleStartTime, int cycleOffset, boolean canShowGreen) {
            accurateMode = true;
            this.baseVersion = baseVersion;
            this.phase = phase;
            this.cycleStartTime = cycleStartTime;
            this.cycleOffset = cycleOffset;
            this.canShowGreen = canShowGreen;
        }

        /**
         * First-red cycle, used before the phase's first red-to-green: cycleOffset starts at 0 and
         * yellow is off.
         */
        public RedYellowGreenCycle(TrafficLightCountdownData.TrafficLightsPhase phase, final int cycleStartTime, int firstRedToGreen, boolean canShowGreen) {
            accurateMode = false;
            baseVersion = false;
            this.cycleStartTime = cycleStartTime;
            this.firstRedToGreen = firstRedToGreen;
            this.phase = phase;
            this.canShowGreen = canShowGreen;
        }

        /**
         * Cancels the tick timer and clears this cycle's handler, dropping a pending
         * scheduleWaitRed post and any queued tick; the cycle can be started again.
         */
        public final void stop() {
            if (accurateMode){

                if (timer != null) {
                    timer.cancel();
                }
            }else {

                if (timer != null) {
                    timer.cancel();
                }
            }
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * Chooses the segment containing cycleOffset and starts a tick timer with its remaining
         * seconds, or hides and schedules the next red. Example with green 30, yellow 3, red 40
         * and cycle 90: offset 10 gives green with 20 left; offset 40 falls between yellow's end
         * at 33 and red's start at 50 and waits 10 seconds; offset 60 gives red with 30 left.
         */
        public final void start() {
            if (accurateMode){
                if (cycleOffset >= 0 && cycleOffset < phase.cycle) {
                    int greenStart = 0;
                    int yellowStart = phase.greenTime;
                    int redStart = yellowStart + phase.yellowTime;
                    int redEnd = phase.cycle - phase.redTime;
                    // Reduces to: canShowGreen is false, or a red has already been notified since
                    // the last reset.
                    boolean isCanShowGreen = (!canShowGreen || (canShowGreen && redLightSeen));
                    log("greenStart:" + greenStart + " " + yellowStart + " yellow:" + yellowStart + " " + redStart + " red:" + redEnd + " " + phase.cycle + " cycleStartTime:" + cycleStartTime+" isCanShowGreen:"+isCanShowGreen);
                    if (isCanShowGreen && (cycleOffset >= 0 && cycleOffset < yellowStart)) {
                        state = 1;
                        countdown = yellowStart - cycleOffset;
                    } else if (baseVersion && yellowStart <= cycleOffset && cycleOffset < redStart) {
                        state = 2;
                        countdown = redStart - cycleOffset;

                    } else if (redEnd <= cycleOffset && cycleOffset < phase.cycle) {
                        state = 3;
                        countdown = phase.cycle - cycleOffset;
                    } else {
                        hideLastPhase();
                        int waitRed = redEnd - cycleOffset;
                        log("RedYellowGreenCycle-waitRed:" + waitRed);
                        scheduleWaitRed(waitRed, phase.redTime);
                        return;
                    }
                    log("RedYellowGreenCycle-start:" + phase.greenTime + " " + phase.yellowTime + " " + phase.redTime + " " + cycleOffset + " " + state + " " + countdown);

                    if (countdown < 0) {
                        return;
                    }
                    // Captured before the countdown runs, so the tick task can add the full
                    // segment length to cycleOffset when it ends.
                    final int seconds = this.countdown;
                    // Stops the previous segment's timer so that only one timer ticks per cycle.
                    stop();
                    timer = new HandlerTimerAccurate();
                    timer.schedule(new RouteTrafficLight$RedYellowGreenCycle$2(this, seconds), 0, 1000);
                }
            }else {
                // First-red mode: red is taken to start redTime seconds before firstRedToGreen.
                // With firstRedToGreen 3600 and redTime 40, now 3500 hides and waits 60 seconds
                // before a 40-second red, while now 3580 shows red at once with 20 left.
                int countdown = 0;
                TimeTips timeTips = new TimeTips();
                int now = timeTips.getSecondsOfDay();
                int offset = phase.redTime;
                int start = this.firstRedToGreen - offset;
                int remainder = now - start;
                if (remainder >= 0) {
                    countdown = firstRedToGreen - now;
                    scheduleWaitRed(0, countdown);
                    return;
                } else {
                    hideLastPhase();
                    countdown = Math.abs(remainder);
                    scheduleWaitRed(countdown, phase.redTime);

                }
            }


        }

        /**
         * Shows red after waitRed seconds with the given countdown; clearing the handler first
         * keeps only the latest wait. A waitRed of 0 still posts, so red begins on a later pass of
         * the looper rather than inside this call.
         */
        public final void scheduleWaitRed(int waitRed, final int countdown) {
            log("RedYellowGreenCycle-waitRed:" + waitRed+" "+ countdown);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    state = 3;
                    RouteTrafficLight.RedYellowGreenCycle.this.countdown = countdown;

                    stop();
                    timer = new HandlerTimerAccurate();
                    timer.schedule(new RouteTrafficLight$RedYellowGreenCycle$2(RouteTrafficLight.RedYellowGreenCycle.this, countdown), 0, 1000);
                }
            }, waitRed * 1000);
        }
    }


    /**
     * Turns one tick into a listener notification. Status is 1, a first show, when nothing is on
     * screen (kind 0 or 3), and 2 otherwise; light is the segment state, dir the data type mapped
     * by getLightDirection, and second the countdown. currentDisplayKind takes that status at the
     * end, but the early returns leave it unchanged.
     */
    public static void sendLightNotify(RouteTrafficLight current, int light, final int dir, int second, boolean isShowCountDown, boolean isPhaseReady, boolean canShowGreen) {
        int status=current.currentDisplayKind==0||3==current.currentDisplayKind? 1:2;
        if (3 == light || 1 == light || 2 == light) {
            if (3 == light) {
                // Lets a later green pass the canShowGreen gate in start().
                current.redLightSeen = true;
            }
            // Ticks come about once a second, so a gap over 2000 ms on elapsedRealtime, which
            // keeps running in deep sleep unlike the uptimeMillis clock of HandlerTimerAccurate,
            // shows that ticks were missed; the cycle is rebuilt from the current time and nothing
            // is sent for this tick. A lastUpdateTime of 0, as after resetCycle, skips the check.
            if (0L != current.lastUpdateTime && (SystemClock.elapsedRealtime() - current.lastUpdateTime) > 2000) {
                // long gap since the last update: restart the cycle
                log(" sleep long restart");
                current.resetCycle();
                current.startNewCycle();
                // Set after startNewCycle, whose ticks reach this method only through a handler
                // post, so the next notification carries needUpdate and that send clears it.
                current.needUpdate=true;
                return;
            }
            current.lastUpdateTime = SystemClock.elapsedRealtime();


            // Light is 1, 2 or 3 here, so this is true only for green while phaseReady is set.
            boolean isCanShowGreen = 2 != light && 3 != light && isPhaseReady;
            int direction = getLightDirection(dir);
            String resPath = TrafficLightResManager.getInstanceV2().resPath();
            TrafficLightData data = new TrafficLightData.Builder()
                    .setLightColor(light)
                    .setLightDirection(direction)
                    .setCountdownTime(second)
                    .setDistanceOfVehicleToTarget(current.countdownData.distanceOfVehicleToTarget)
                    .setShowCountDown(isShowCountDown)
                    .setRedTurnGreen(isCanShowGreen)
                    .setBaseVersion(canShowGreen)
                    .setTargetPos(current.countdownData.targetPosLatlng)
                    .setResPath(resPath)
                    .setNeedUpdate(current.needUpdate)
                    .setLightIdx(current.lightIdx)
                    .setIsLightShrink(current.countdownData.isLightShrink)
                    .setSpecialType(current.countdownData.specialType)
                    .build();
            // Counts of 999 or more are not sent, and phaseReady stays set.
            if (second >= 999) {
                log("light second invalid");
                return;
            }
            // phaseReady marks the first green after a red; clearing it sends redTurnGreen only
            // once.
            if (1 == light && isPhaseReady) {
                log("redLightWillGreen:");
                current.phaseReady = false;
            }
            // Without a resource path nothing is sent, and resourceReady false makes the next
            // successful send count as a first show.
            if (TextUtils.isEmpty(resPath)) {
                log("traffic res invalid");
                current.resourceReady=false;
                return;
            }
            if (!current.resourceReady&&status==2){
                log("res ready reset show");
                status=1;
            }
            current.resourceReady=true;

            // needUpdate is consumed by this send.
            current.needUpdate=false;
            current.notifyData(status,data);
            // On a first show, estimates the local clock's delay: correctTime advances NTP_TIME by
            // the elapsedRealtime passed since NTP_BOOST_TIME, and its difference from
            // System.currentTimeMillis is given in seconds; the report runs only when the toggle
            // allows it.
            if (status == 1 && !TextUtils.isEmpty(resPath)) {
                long t1 = SystemClock.elapsedRealtime();
                long ntpTime = TimeTips.NTP_TIME;
                long correctTime = ntpTime + t1 - TimeTips.NTP_BOOST_TIME;
                double averageDelayTime2 = (System.currentTimeMillis() - correctTime) / 1000.0;
                if (Apollo.getToggle("map_trafficlight_sample").allow()){
                    OmegaUtils.trafficLightCountDownSwReport(current.countdownData.targetPosLatlng, current.countdownData.version, getLightDirection(dir), current.countdownData.naviType, light, second, averageDelayTime2 + "",TimeTips.isNtpAvailable(),current.countdownData.getLinkPair(),current.countdownData.specialType);
                }
            }
            log(String.format("update light notify = %1$s, light= %2$s, dir = %3$s, count = %4$s", status, light, direction, second));
        } else {
            log("Unknow light");
        }
        // Runs for unknown lights too, so currentDisplayKind still moves to the computed status.
        current.currentDisplayKind=status;
    }

    /**
     * Maps the data type to a direction code: 0 to 1, 1 to 3 to 3, 4 to 7 to 2, and anything else
     * to 0.
     */
    public static int getLightDirection(int light) {
        int direction = 0;
        if (0 == light) {
            direction = 1;
        } else if (1 == light || 2 == light || 3 == light) {
            direction = 3;
        } else if (4 == light || 5 == light || 6 == light || 7 == light) {
            direction = 2;
        }
        return direction;
    }


    public static void log(String message) {
        HWLog.i("RouteTrafficLight", message);
    }

    /**
     * Set when a red is notified and cleared by update and hide; it gates green in start() when
     * canShowGreen is set.
     */
    public boolean redLightSeen = false;
    /**
     * Set when a red segment ends, before startNewCycle; the first green notification sends it as
     * redTurnGreen and clears it.
     */
    public boolean phaseReady = false;
    /**
     * False after a send skipped for a missing resource path; the next send is then forced to
     * status 1.
     */
    public boolean resourceReady=false;
    /**
     * Set by the sleep restart in sendLightNotify and carried by the next notification.
     */
    public boolean needUpdate = false;


    public TrafficLightCountdownData countdownData;


    /**
     * Start of the latest cycle at or before secondsOfDay, counted from the first red-to-green, or
     * -1 before that. Example: first 100, cycle 60 and secondsOfDay 250 give index 2 and the start
     * 220. Integer division rounds toward zero, so secondsOfDay 70 also gives index 0; the second
     * test catches that.
     */
    public static int getNearbyCycleStart(TrafficLightsPhase currentLightPhase, int secondsOfDay) {
        int firstRedToGreen = currentLightPhase.getFirstRedToGreenSeconds();
        int cycleIndex = (secondsOfDay - firstRedToGreen) / currentLightPhase.cycle;
        if (cycleIndex < 0 || secondsOfDay < firstRedToGreen) {
            return -1;
        }
        return firstRedToGreen + cycleIndex * currentLightPhase.cycle;
    }

    /**
     * elapsedRealtime of the last tick that passed the gap check; 0 after resetCycle.
     */
    public long lastUpdateTime;

    /**
     * Zeroing lastUpdateTime keeps the first tick of the next cycle from being taken as a long
     * gap.
     */
    public final void resetCycle() {
        if (null != cycle) {
            cycle.stop();
            cycle = null;
        }
        lastUpdateTime = 0;
    }

    /**
     * Reports the state, remaining seconds and red time if showing, then tears down the cycle,
     * clears the flags and pending restarts, and marks the light hidden even when nothing was
     * shown.
     */
    public final void hide(){
        log("hide");
        if (isShowing()){
            int state=cycle==null?0:cycle.state;
            int redTime=cycle==null||cycle.phase==null?0:cycle.phase.redTime;
            int remainTime=cycle==null?0:cycle.countdown;
            OmegaUtils.trafficLightCountDownExReport(countdownData.targetPosLatlng, countdownData.version,
                    getLightDirection(countdownData.type),countdownData.naviType,countdownData.getLinkPair(),state,remainTime,redTime,countdownData.specialType);
        }
        redLightSeen = false;
        phaseReady = false;
        resetCycle();
        log("noFitPhase");
        hideLastPhase();
        phaseReady = false;
        // Also drops a restart posted earlier by update, so the one update posts right after hide
        // is the only one queued.
        handler.removeCallbacksAndMessages(null);
        currentDisplayKind=3;
    }


    /**
     * Returns to display kind 0, so the next notification is a first show; the listener and
     * countdownData are kept.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        resetCycle();
        currentDisplayKind=0;
        redLightSeen = false;
        phaseReady = false;
    }

    /**
     * Sends status 3 to the listener only while showing, then marks the light hidden, so repeated
     * calls send it once.
     */
    public final void hideLastPhase() {
        if (isShowing()) {
            log("hideLastPhaseStatus:" + currentDisplayKind);
            //hide 不消费 phase信息  只消费显示状态信息
            super.notifyData(3, new TrafficLightData.Builder()
                    .setLightIdx(lightIdx)
                    .setSpecialType(countdownData.specialType)
                    .build());
            currentDisplayKind=3;

        }
    }

    /**
     * Builds a cycle for the phase that fits the current second of day, replacing the previous
     * one, or hides when none fits. Before that phase's first red-to-green the first-red mode is
     * used; after it the offset mode is used, with baseVersion set to the opposite of
     * isBaseVersion and canShowGreen equal to it.
     */
    public final void startNewCycle() {
        TimeTips timeTips=new TimeTips();
        int secondsOfDay =timeTips.getSecondsOfDay();
        TrafficLightsPhase currentLightPhase = countdownData.getFitPhase(timeTips.getSecondsOfDay());
        if (null == currentLightPhase) {
            log("null == currentLightPhase");
            log("noFitPhase");
            hideLastPhase();
            phaseReady = false;
            return;
        }
        boolean useEppServer = countdownData.isBaseVersion();
        int firstRedToGreen = currentLightPhase.getFirstRedToGreenSeconds();
        if (firstRedToGreen > secondsOfDay) {
            resetCycle();
            cycle = new RedYellowGreenCycle(currentLightPhase, currentLightPhase.timeStart * 60, firstRedToGreen, useEppServer);
            cycle.start();
        } else {
            // Example: firstRedToGreen 1000, cycle 120 and second 1250 give remainder 250, cycle
            // index 2, offset 10 and cycle start 1240.
            int remainder = secondsOfDay - firstRedToGreen;
            int cycleIndex = remainder / currentLightPhase.cycle;
            int cycleOffset = remainder % currentLightPhase.cycle;
            int nearbyCycleStartTime = firstRedToGreen + cycleIndex * currentLightPhase.cycle;
            log("firstRedToGreen:" + firstRedToGreen + " secondsOfDay:" + secondsOfDay + " cycleIndex:" + cycleIndex + " tail:" + cycleOffset + " nearbyCycleStartTime:" + nearbyCycleStartTime);
            // Only logged; the cycle is built even past the phase's end.
            if (currentLightPhase.isOverPhaseBySeconds(nearbyCycleStartTime + cycleOffset)) {
                log("overPhase:" + (currentLightPhase.timeEnd * 60 - secondsOfDay));
            }
            resetCycle();
            cycle = new RedYellowGreenCycle(!useEppServer, currentLightPhase, nearbyCycleStartTime, cycleOffset, useEppServer);
            cycle.start();
        }
    }
    /**
     * Sends status 3 with null data without changing the display kind.
     */
    public void hideTest(){
        super.notifyData(3, null);
    }

    /**
     * Applies an event: status 1 replaces the data and restarts from scratch, 3 hides, and 2
     * merges new data. For 2, old and new data are both matched to the current second; a missing
     * new fit, a change of type, version or timings, or cycle starts more than 3 seconds apart
     * hide the light and restart it one second later, while otherwise the running cycle is kept.
     */
    public void update(TrafficLightCountdownEvent newEvent) {
        if (newEvent == null) {
            log("update-newEvent=null");
            return;
        }
        int status = newEvent.status;
        if (1 == status) {
            TrafficLightCountdownData newCountdownData = newEvent.data;
            if (newCountdownData == null) {
                return;
            }
            log("show:" + newCountdownData.toString());
            // Data with no phases is ignored and the current display stays.
            if (CollectionUtil.isEmpty(newCountdownData.phaseList)) {
                log("show-empty");
                return;
            }

            // Hides before swapping the data, so hideLastPhase reads specialType from the old
            // countdownData.
            hideLastPhase();

            if (null != cycle) {
                cycle.stop();
                cycle = null;
            }
            // With the flags cleared, green waits for a red again when canShowGreen is set.
            redLightSeen = false;
            phaseReady = false;
            countdownData = newCountdownData;
            startNewCycle();

        } else if (3 == status) {
            this.hide();
        } else if (2 == status) {
            TrafficLightCountdownData newCountdownData = newEvent.data;
            if (newCountdownData == null) {
                return;
            }
            if (null == countdownData) {
                //初始阶段走这里  此时无前序数据 countdownData==null
                countdownData = newCountdownData;
                startNewCycle();
            } else {
                //已经存在前序还数据了 需要更新
                int secondsOfDay = new TimeTips().getSecondsOfDay();
                TrafficLightsPhase lastFitPhase = countdownData.getFitPhase(secondsOfDay);
                TrafficLightsPhase newFitPhase = newCountdownData.getFitPhase(secondsOfDay);

                // Equal data keeps the old object and only takes the new distance and shrink flag;
                // either way the cycle is rebuilt from the clock.
                if (lastFitPhase == null) {
                    //旧周期不合法直接更新
                    if (!countdownData.equals(newCountdownData)){
                            log("update data: "+newCountdownData.toString());

                        countdownData = newCountdownData;
                    }else {
                        countdownData.distanceOfVehicleToTarget=newCountdownData.distanceOfVehicleToTarget;

                        countdownData.isLightShrink=newCountdownData.isLightShrink;
                    }
                    startNewCycle();

                } else if (newFitPhase == null) {
                    HWLog.i("RouteTrafficLight", "new phase not fit");
                    hide();
                    countdownData = newCountdownData;
                    // Restarts one second later through RouteTrafficLight$1; startNewCycle then
                    // fits the new data to the clock.
                    handler.postDelayed(new RouteTrafficLight$1(this), 1000);
                    log("rest imm=" + newCountdownData.toString());
                } else if (newCountdownData.type != countdownData.type || !TextUtils.equals(newCountdownData.version, countdownData.version) || (lastFitPhase.cycle != newFitPhase.cycle || lastFitPhase.redTime != newFitPhase.redTime || lastFitPhase.greenTime != newFitPhase.greenTime || lastFitPhase.yellowTime != newFitPhase.yellowTime)) {
                    HWLog.i("RouteTrafficLight", "light phase update");
                    hide();
                    countdownData = newCountdownData;
                    handler.postDelayed(new RouteTrafficLight$1(this), 1000);
                    log("rest imm=" + newCountdownData.toString());

                } else {
                    // distance between the nearest cycle starts of the old and the new phase
                    int offset = Integer.MAX_VALUE;
                    // Always true here, because the previous branch took any change of cycle;
                    // offset stays Integer.MAX_VALUE only if the start search fails.
                    if (lastFitPhase.cycle == newFitPhase.cycle) {
                        // A new phase that starts or ends earlier than the old one sets offset to
                        // -1, which keeps the running cycle.
                        if (lastFitPhase.timeStart > newFitPhase.timeStart || lastFitPhase.timeEnd > newFitPhase.timeEnd) {
                            HWLog.i("RouteTrafficLight", "old =" + lastFitPhase + "==new==" + newFitPhase);
                            offset=-1;
                        } else {
                            int offSetStartTime =  secondsOfDay;

                            int lastNearStartTime = getNearbyCycleStart(lastFitPhase, offSetStartTime);
                            int newNearStartTime = getNearbyCycleStart(newFitPhase, offSetStartTime);
                            // Moves the probe time forward one cycle at a time until both phases
                            // have begun, giving up once it is past the new phase's timeEnd * 60.
                            while (lastNearStartTime < 0 || newNearStartTime < 0) {
                                offSetStartTime += newFitPhase.cycle;

                                lastNearStartTime = getNearbyCycleStart(lastFitPhase, offSetStartTime);
                                newNearStartTime = getNearbyCycleStart(newFitPhase, offSetStartTime);
                                if (offSetStartTime > newFitPhase.timeEnd * 60) {
                                    break;
                                }
                            }
                            if (lastNearStartTime < 0 || newNearStartTime < 0) {
                                HWLog.i("RouteTrafficLight", "offset nearby start error=" + lastNearStartTime + "=" + newNearStartTime);


                            } else {
                                // Distance between the starts, allowing a shift of one cycle
                                // either way: with cycle 90, old start 1000 and new start 1088,
                                // the candidates are 88, 2 and 178, so offset is 2 and the cycle
                                // is kept.
                                offset = Math.abs(lastNearStartTime - newNearStartTime);
                                offset = Math.min(offset, Math.abs(lastNearStartTime - (newNearStartTime - newFitPhase.cycle)));
                                offset = Math.min(offset, Math.abs(lastNearStartTime - (newNearStartTime + newFitPhase.cycle)));

                            }
                        }
                    }
                    if (offset > 3) {
                        HWLog.i("RouteTrafficLight", "offset over=:" + offset);
                    }
                    // A difference of more than 3 seconds, including a failed search, restarts the
                    // countdown on the new timing.
                    if (offset > 3) {
                        hide();
                        countdownData = newCountdownData;

                        handler.postDelayed(new RouteTrafficLight$1(this), 1000);
                        log("rest imm=" + newCountdownData.toString());

                    } else {
                        // Within tolerance the data is updated in place, and the running countdown
                        // keeps its timing.
                        if (!countdownData.equals(newCountdownData)){
                                log("update data: "+newCountdownData.toString());

                            countdownData = newCountdownData;
                        }else {
                            countdownData.distanceOfVehicleToTarget=newCountdownData.distanceOfVehicleToTarget;

                            countdownData.isLightShrink=newCountdownData.isLightShrink;
                        }
                        // A running cycle is kept; one that is not running (hidden, or no phase
                        // fitted before) starts now.
                        if (cycle == null) {
                            startNewCycle();
                        }
                    }


                }
            }



        }

    }

}
