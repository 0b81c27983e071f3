/*
 * Background thread that drives an automatic map camera one frame at a time. Each pass claims a
 * frame slot (frameBusy under frameLock). Under animationLock it then pulls targets from the
 * adapter and measures progress from startDescriptor to targetDescriptor by their endTime values.
 * It sends either an interpolated descriptor or the target itself to the executor, whose finish
 * callbacks free the slot again. With nothing to animate it blocks on animationLock until
 * notifyNewAction, pauseAnimation or resumeAnimation wakes it. The constructor starts the thread;
 * stopThread ends it.
 */
package com.didi.hawiinav.core.auto;

import android.view.animation.LinearInterpolator;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.common.utils.MathUtil;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

public class NavAutoAnimThread extends Thread {

    public boolean running;
    public boolean paused;

    public final NavAutoAnimAdapter animAdapter;
    public final OnMapAutoCameraExecutor cameraExecutor;
    public final NavAutoAnimListener animListener;

    /**
     * Sleep time between passes, also used to back-date a reached target's endTime by one frame;
     * 16 ms is about 60 frames per second.
     */
    public int frameIntervalMs = 16;

    /**
     * Guards startDescriptor, targetDescriptor and paused, and is the monitor the idle loop waits
     * on.
     */
    public final byte[] animationLock = new byte[0];
    public final LinearInterpolator interpolator = new LinearInterpolator();
    /**
     * Start of the current segment; its endTime is taken as the moment the segment began.
     */
    public MapAutoCameraDescriptor startDescriptor;
    /**
     * Current goal; its endTime is the moment the camera should reach it, and an index below zero
     * marks a target that restarts from the live camera.
     */
    public MapAutoCameraDescriptor targetDescriptor;

    //判断动画线程是否忙碌
    public final byte[] frameLock = new byte[0];
    /**
     * True from the moment a pass claims a frame until an executor callback, a wait path or the
     * one-second timeout clears it.
     */
    public boolean frameBusy = false;

    public NavAutoAnimThread(OnMapAutoCameraExecutor cameraExecutor
            , NavAutoAnimAdapter adapter, NavAutoAnimListener listener) {
        this.cameraExecutor = cameraExecutor;
        this.animAdapter = adapter;
        this.animListener = listener;
        // The thread starts here, so the loop may run before the caller holds a reference to this
        // object.
        startThread();
    }

    /**
     * Returns null if either end or its center is missing, and the caller then idles. The center
     * follows the given rate, but rotation and scale follow the wall clock over their own, shorter
     * durations.
     */
    public final MapAutoCameraDescriptor calcIntermediateDescriptor(float rate) {
        if (startDescriptor == null || targetDescriptor == null
                || startDescriptor.center == null || targetDescriptor.center == null) {
            return null;
        }
        MapAutoCameraDescriptor intermediate = new MapAutoCameraDescriptor();
        // Keeps the start's index while the camera is still moving, and takes the target's index
        // once both centers are identical.
        if (startDescriptor.index >= 0 && targetDescriptor.index >= 0) {
            if (startDescriptor.center.latitude == targetDescriptor.center.latitude &&
                    startDescriptor.center.longitude == targetDescriptor.center.longitude) {
                intermediate.index = targetDescriptor.index;
            } else {
                intermediate.index = startDescriptor.index;
            }
        }

        // Rotation time is four times the shortest angle distance, capped by the segment length; a
        // distance of 30 gives 120 ms.
        long rotateDuration = Math.min((long) (Math.abs(MathUtil.calShortestAngleDistance(
                targetDescriptor.rotateAngle - startDescriptor.rotateAngle)) * 4),
                targetDescriptor.endTime - startDescriptor.endTime);

        float rotateRate = (HWSystem.currentTime() - startDescriptor.endTime) / (float) rotateDuration;
        if (rotateRate >= 1) {
            intermediate.rotateAngle = targetDescriptor.rotateAngle;
        } else {
            float interpolatedRate = interpolator.getInterpolation(rotateRate);
            intermediate.rotateAngle = startDescriptor.rotateAngle + MathUtil.calShortestAngleDistance(
                    startDescriptor.rotateAngle, targetDescriptor.rotateAngle) * interpolatedRate;
        }
        // A zero scale on either end leaves the new descriptor's scale unset rather than
        // interpolating.
        if (targetDescriptor.scale != 0 && startDescriptor.scale != 0) {
            long scaleDuration = Math.min(720, targetDescriptor.endTime - startDescriptor.endTime);
            float scaleRate = (HWSystem.currentTime() - startDescriptor.endTime) / (float) scaleDuration;
            if (scaleRate >= 1) {
                intermediate.scale = targetDescriptor.scale;
            } else {
                float interpolatedRate = interpolator.getInterpolation(scaleRate);
                double logScale;
                // Interpolates in log2 space: from 2 to 8 at rate 0.5 gives log2 values 1 and 3, a
                // midpoint of 2, and scale 4.
                logScale = Math.log10(startDescriptor.scale) / Math.log10(2);
                logScale = logScale * (1f - interpolatedRate) + interpolatedRate
                        * (Math.log10(targetDescriptor.scale) / Math.log10(2));
                intermediate.scale = (float) Math.pow(2, logScale);
            }
        }

        float interpolatedRate = interpolator.getInterpolation(rate);
        intermediate.center = new NavLatLngEvaluator().evaluate(interpolatedRate, startDescriptor.center
                , targetDescriptor.center);
        return intermediate;
    }

    /**
     * Reads targets from the adapter until the current target's endTime lies in the future, or
     * returns early when the current target is still valid or the adapter has no targets left.
     * Callers hold animationLock.
     */
    public final void updateAnimateTarget(long currentTime) {
        do {
            // 当前目标仍有效时无需从适配器中取下一个目标
            if (targetDescriptor != null && targetDescriptor.index >= 0 && targetDescriptor.endTime >= currentTime) {
                return;
            }
            if (animAdapter == null || !animAdapter.hasUnAnimatedTarget()) {
                return;
            }

            MapAutoCameraDescriptor newTarget = animAdapter.getNextAnimateTarget();
            if (newTarget != null && !newTarget.equals(targetDescriptor)) {
                // A new target with an index is only accepted when its endTime has not passed;
                // expired ones are skipped and the loop reads again.
                if (newTarget.index >= 0 && targetDescriptor != null) {
                    if (newTarget.endTime >= currentTime) {
                        if (targetDescriptor.index < 0) {
                            targetDescriptor = newTarget;
                            startDescriptor = cameraExecutor.getContextParam();
                        } else {
                            if (newTarget.index == targetDescriptor.index) {
                                // For the same index the old start is kept while the old target is
                                // still in the future, so the segment bends toward the newer
                                // target instead of restarting.
                                if (startDescriptor == null || targetDescriptor.endTime < currentTime) {
                                    startDescriptor = targetDescriptor;
                                    // The reached target becomes the new start, with its endTime
                                    // raised to at least one frame ago. With now 1000 and endTime
                                    // 900 it becomes 984, so progress starts near zero.
                                    targetDescriptor.endTime = Math.max(targetDescriptor.endTime, currentTime - frameIntervalMs);
                                }
                                targetDescriptor = newTarget;
                            } else if (targetDescriptor.index == newTarget.index + 1) {
                                startDescriptor = targetDescriptor;
                                targetDescriptor.endTime = Math.max(targetDescriptor.endTime, currentTime - frameIntervalMs);
                                targetDescriptor = newTarget;
                            } else {
                                startDescriptor = targetDescriptor;
                                targetDescriptor.endTime = Math.max(targetDescriptor.endTime, currentTime - frameIntervalMs);
                                targetDescriptor = newTarget;
                            }
                        }
                    }
                } else {
                    // A target without an index, or the first target, is taken directly; it
                    // restarts from the executor's live camera state if it has no index or there
                    // is no start yet.
                    targetDescriptor = newTarget;
                    if (newTarget.index < 0 || startDescriptor == null) {
                        startDescriptor = cameraExecutor.getContextParam();
                    }
                }
            }
        } while (targetDescriptor == null || targetDescriptor.endTime <= currentTime);
    }

    /**
     * Called from run while animationLock is already held; wait releases it so the notify methods
     * can enter. Afterwards the frame slot is freed because no frame was sent.
     */
    public final void waitForNewAction() {
        synchronized (animationLock) {
            try {
                animationLock.wait();
            } catch (InterruptedException interruptedException) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (frameLock) {
            frameBusy = false;
            frameLock.notify();
        }
    }

    /**
     * Does not notify, so a waiting loop stays asleep until the next notify call.
     */
    public void clear() {
        synchronized (animationLock) {
            startDescriptor = null;
            targetDescriptor = null;
            paused = false;
        }
    }

    public boolean isAlived() {
        return running;
    }

    public boolean isAnimating() {
        return running && !paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void notifyNewAction() {
        synchronized (animationLock) {
            animationLock.notifyAll();
        }
    }

    public void pauseAnimation() {
        synchronized (animationLock) {
            paused = true;
            animationLock.notifyAll();
        }
    }

    public void restoreFrameCount() {
        frameIntervalMs = 16;
    }


    public void resumeAnimation() {
        synchronized (animationLock) {
            paused = false;
            animationLock.notifyAll();
        }
    }

    @Override
    public void run() {
        MapAutoCameraDescriptor newTarget;
        MapAutoCameraDescriptor intermediate;
        long currentTime;
        float progress;

        while (running) {
            // If the last frame's callback has not come back, this waits up to one second, then
            // clears the flag and retries. A lost callback therefore stalls the loop for about a
            // second at most.
            synchronized (frameLock) {
                if (frameBusy) {
                    try {
                        frameLock.wait(1000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    frameBusy = false;
                    continue;
                }
                frameBusy = true;
            }
            synchronized (animationLock) {
                // Jump mode: skip interpolation, stamp the last target with the current time and
                // send it whole; continue skips the frame sleep.
                if (animAdapter != null && animAdapter.isMove2LastTarget() && !paused) {
                    if (animAdapter.hasUnAnimatedTarget()) {
                        newTarget = animAdapter.getLastAnimateTarget();
                        if (newTarget != null && newTarget.center != null) {
                            targetDescriptor = newTarget;
                        }
                    }
                    if (targetDescriptor != null && targetDescriptor.center != null) {
                        targetDescriptor.endTime = HWSystem.currentTime();
                        startDescriptor = targetDescriptor;
                        final MapAutoCameraDescriptor cachedTarget = targetDescriptor;
                        cameraExecutor.executeAction(targetDescriptor, new NavAutoAnimThread$2(this, cachedTarget));
                        continue;
                    }
                }
                currentTime = HWSystem.currentTime();
                updateAnimateTarget(currentTime);
                if (startDescriptor == null && targetDescriptor != null) {
                    startDescriptor = cameraExecutor.getContextParam();
                }
                // A start stamped later than both now and the target means the target is out of
                // date, so it is dropped.
                if (startDescriptor != null && startDescriptor.endTime > currentTime &&
                        targetDescriptor != null && startDescriptor.endTime > targetDescriptor.endTime) {
                    targetDescriptor = null;
                }

                if (targetDescriptor != null && startDescriptor != null && !targetDescriptor.equals(startDescriptor) && !paused) {
                    if (startDescriptor.endTime <= currentTime && startDescriptor.endTime <= targetDescriptor.endTime) {
                        // 1.1 is the default so that a target whose endTime has passed, or equals
                        // the start's endTime, is sent at once.
                        progress = 1.1f;
                        if (targetDescriptor.endTime > currentTime && targetDescriptor.endTime != startDescriptor.endTime) {
                            // Linear progress by time: start endTime 1000, target 1500 and now
                            // 1250 give 0.5.
                            progress = (float) (currentTime - startDescriptor.endTime) / (float) (targetDescriptor.endTime - startDescriptor.endTime);
                        }
                        if (progress >= 1) {
                            targetDescriptor.endTime = currentTime;
                            startDescriptor = targetDescriptor;
                            MapAutoCameraDescriptor cachedTarget = targetDescriptor;
                            cameraExecutor.executeAction(targetDescriptor, new NavAutoAnimThread$2(this, cachedTarget));
                        } else {
                            intermediate = calcIntermediateDescriptor(progress);
                            if (intermediate != null) {
                                intermediate.targetIndex = targetDescriptor.index;
                                // The executor's callback frees the frame slot and reports this
                                // in-between descriptor.
                                cameraExecutor.executeAction(intermediate, new NavAutoAnimThread$1(this, intermediate));
                            } else {
                                waitForNewAction();
                            }
                        }
                    } else {
                        // The start lies in the future or after the target, so no frame is drawn;
                        // the slot is freed and the pass retries after the sleep.
                        synchronized (frameLock) {
                            frameBusy = false;
                        }
                    }
                } else {
                    // No target, target equal to start, or paused: block until new work is
                    // announced.
                    waitForNewAction();
                }
            }
            try {
                Thread.sleep(frameIntervalMs);
            } catch (InterruptedException interruptedException) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Frames per second from 1 to 60; 30 gives 33 ms, and any other value is ignored.
     */
    public void setFramecount(int count) {
        if (count > 0 && count <= 60) {
            frameIntervalMs = 1000 / count;
        }
    }


    public void startThread() {
        running = true;
        start();
    }

    /**
     * The interrupt breaks a pending sleep or wait so that the loop checks running again and
     * exits.
     */
    public void stopThread() {
        running = false;
        interrupt();
    }
}
