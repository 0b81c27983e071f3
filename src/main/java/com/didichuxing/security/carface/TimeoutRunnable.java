/*
 * Handles a car-face detection timeout: marks the shared strategy as timed out, finishes detection
 * with the host's card index, reports the per-state frame counters, then updates stored timeout
 * counts that turn on a degrade flag after repeated timeouts.
 */
package com.didichuxing.security.carface;

import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.dfbasesdk.utils.SPHelper;

class TimeoutRunnable implements Runnable {

    final  CarfaceDetectStrategy strategy;

    public TimeoutRunnable(CarfaceDetectStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void run() {
        strategy.timedOut = true;
        int code = strategy.host.getCardIndex();
        strategy.businessStrategy.onDetectFinish(code);
        BuryPoint buryPoint = strategy.host.getBuryPoint();
        buryPoint.reportDetectStats(strategy.lastDetectState, strategy.validFrameCount, strategy.stateZeroCount, strategy.stateOneCount,
                strategy.stateThreeCount, strategy.plateBlurCount, strategy.tooFarCount, strategy.tooCloseCount,
                strategy.tooDarkCount);

        if (strategy.guideResponse.strategyDegrade != 412) {
            // 业务降级状态412不累计超时次数
            SPHelper spHelper = OneSdkManager.getSpHelper();
            // 业务降级
            int timeout_time = (int) spHelper.get(0, "timeout_count");
            // With three or more stored timeouts and no degrade active, the flag and its start
            // time are saved, and the count is left unchanged.
            if (timeout_time >= 3 && !(boolean) spHelper.get(false, "degrade_state")) {
                spHelper.put("degrade_state", true);
                // 当前时间
                long nowTime = System.currentTimeMillis();
                spHelper.put("degradefirst_time", nowTime);
                spHelper.apply();
            } else if (timeout_time <= 3) {
                // Reached only when the count is at most 3. With a count of 3 and degrade already
                // on, the count still rises to 4, and after that neither branch runs.
                long firstTimeTimeOut = (long) spHelper.get(0L, "firsttimeout_time");
                // Zero means no first timeout is stored yet, so only the earliest time is kept.
                if (firstTimeTimeOut == 0) {
                    long nowTime = System.currentTimeMillis();
                    spHelper.put("firsttimeout_time", nowTime);
                    spHelper.apply();
                }
                spHelper.put("timeout_count", timeout_time + 1);
                spHelper.apply();
            }
        }
    }
}
