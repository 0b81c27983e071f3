/*
 * Runs a background thread that moves the map camera from a source descriptor toward a target
 * descriptor taken from a CameraStateProvider, and applies each frame through an
 * OnMapAutoCameraExecutor. Each loop pass either sends one frame and then waits on animLock for
 * that frame's finish listener, for at most one second, or parks on cameraLock until wakeUp. When
 * the provider is ready and not paused, a fresh target is applied at once. Otherwise targets are
 * drained from the provider and the camera is interpolated by time between the endTime stamps of
 * the two descriptors.
 */
package com.didi.hawiinav.camera;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.common.utils.MathUtil;
import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

public class CameraAnimator extends Thread {
    private OnMapAutoCameraExecutor executor;
    private CameraStateProvider provider;
    private CameraAnimationCallback callback;
    private MapAutoCameraDescriptor sourceDescriptor;
    private MapAutoCameraDescriptor targetDescriptor;
    /**
     * Guards sourceDescriptor, targetDescriptor and paused, and is the monitor that waitForUpdate
     * parks on and wakeUp notifies.
     */
    private Object cameraLock = new byte[0];
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private boolean paused;
    /**
     * Guards waiting and is notified by the frame listeners, so the loop can send the next frame.
     */
    private Object animLock = new byte[0];
    // Set after a frame is dispatched; cleared when its animation finishes
    private boolean waiting = false;
    /**
     * Pause between loop passes; it also sets how far back a reached target's start is dated when
     * that target becomes the new source.
     */
    private int frameDelayMs = 16;

    /**
     * The thread starts here, after every field is assigned, so each animator owns one running
     * thread from construction on.
     */
    public CameraAnimator(OnMapAutoCameraExecutor executor, CameraStateProvider provider, CameraAnimationCallback callback) {
        this.executor = executor;
        this.provider = provider;
        this.callback = callback;
        startThread();
    }

    /**
     * Drops both descriptors and clears paused without waking the thread; a thread parked in
     * waitForUpdate stays there until wakeUp.
     */
    public final void reset() {
        synchronized (this.cameraLock) {
            this.targetDescriptor = null;
            this.sourceDescriptor = null;
            this.paused = false;
        }
    }

    private void startThread() {
        this.running = true;
        start();
    }

    /**
     * Clearing running ends the loop at its next check. The interrupt breaks a pending wait or
     * sleep, and each catch sets the flag again, so any later wait also returns at once.
     */
    public final void stopThread() {
        this.running = false;
        interrupt();
    }

    /**
     * Releases the thread from waitForUpdate, which waits with no timeout; call it after the
     * provider gains a new target.
     */
    public final void wakeUp() {
        synchronized (this.cameraLock) {
            this.cameraLock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (this.running) {
            NaviUtils.logInfo("thread run 1");
            synchronized (this.animLock) {
                // A frame was sent on the previous pass, so this pass waits for its listener, at
                // most 1000 ms, and then restarts without the frame sleep.
                if (this.waiting) {
                    try {
                        this.animLock.wait(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                    this.waiting = false;
                    continue;
                } else {
                    // Marks this pass as sending a frame; any path that ends up sending nothing
                    // resets the flag, so the next pass does not wait.
                    this.waiting = true;
                }
            }
            synchronized (this.cameraLock) {
                // Interpolation path, taken when the provider is missing or not ready, or when the
                // animator is paused.
                if (this.provider == null || !this.provider.isReady() || this.paused) {
                    long now = HWSystem.currentTime();
                    drainUpdates(now);
                    // With a target but no source, the executor's current camera becomes the start
                    // point.
                    if (this.sourceDescriptor == null && this.targetDescriptor != null) {
                        this.sourceDescriptor = this.executor.getContextParam();
                    }
                    // A target whose endTime is earlier than that of a source still in the future
                    // is stale and is dropped.
                    if (this.sourceDescriptor != null && this.sourceDescriptor.endTime > now && this.targetDescriptor != null
                            && this.sourceDescriptor.endTime > this.targetDescriptor.endTime) {
                        this.targetDescriptor = null;
                    }
                    NaviUtils.logInfo("thread run 5");
                    if (this.targetDescriptor != null && this.sourceDescriptor != null) {
                        // Source and target are equal here, so there is nothing to animate; the
                        // else branch parks until wakeUp.
                        if (!this.targetDescriptor.equals(this.sourceDescriptor) && !this.paused) {
                            // Animate only once the source moment has passed and the target does
                            // not lie before it.
                            if (this.sourceDescriptor.endTime <= now && this.sourceDescriptor.endTime <= this.targetDescriptor.endTime) {
                                // The fraction is elapsed time over the source-to-target gap, e.g.
                                // source endTime 1000, target 1500 and now 1200 give 0.4. An
                                // overdue target or a zero gap gives 1.1, which forces the final
                                // step.
                                float fraction = this.targetDescriptor.endTime <= now || this.targetDescriptor.endTime == this.sourceDescriptor.endTime
                                        ? 1.1f
                                        : (float) (now - this.sourceDescriptor.endTime) / (this.targetDescriptor.endTime - this.sourceDescriptor.endTime);
                                // Final step: the target is stamped with now, becomes the source
                                // and is applied whole; its cancel listener clears the target when
                                // the animation finishes.
                                if (fraction >= 1.0f) {
                                    this.targetDescriptor.endTime = now;
                                    this.sourceDescriptor = this.targetDescriptor;
                                    this.executor.executeAction(this.targetDescriptor, createCancelListener(this.targetDescriptor));
                                } else {
                                    // Intermediate frame; the arrival listener keeps the target,
                                    // so later passes go on toward it.
                                    final MapAutoCameraDescriptor camera = getInterpolatedCamera(fraction);
                                    if (camera != null) {
                                        camera.targetIndex = this.targetDescriptor.index;
                                        this.executor.executeAction(camera, createArrivalListener(camera));
                                    } else {
                                        // Null means a descriptor lacks a center, so nothing can
                                        // be interpolated until new data arrives.
                                        waitForUpdate();
                                    }
                                }
                            } else {
                                // The source is still in the future, so no frame is sent; waiting
                                // is cleared and the next pass runs after the frame sleep.
                                synchronized (this.animLock) {
                                    this.waiting = false;
                                }
                            }
                        } else {
                            waitForUpdate();
                        }
                    } else {
                        waitForUpdate();
                    }
                } else {
                    // Ready path: a provider target that has a center replaces the current one.
                    if (this.provider.hasNewTarget()) {
                        MapAutoCameraDescriptor camera = this.provider.getTargetCamera();
                        if (camera != null && camera.center != null) {
                            this.targetDescriptor = camera;
                        }
                    }
                    // The target is applied directly with no interpolation, stamped with the
                    // current time and made the source. The continue skips the frame sleep and
                    // goes straight to waiting on the target's listener.
                    if (this.targetDescriptor != null && this.targetDescriptor.center != null) {
                        this.targetDescriptor.endTime = HWSystem.currentTime();
                        this.sourceDescriptor = this.targetDescriptor;
                        this.executor.executeAction(this.targetDescriptor, createCancelListener(this.targetDescriptor));
                        continue;
                    } else {
                        // Without a usable target, the ready path falls back to the same
                        // drain-and-interpolate steps as the path above.
                        long now = HWSystem.currentTime();
                        drainUpdates(now);
                        if (this.sourceDescriptor == null && this.targetDescriptor != null) {
                            this.sourceDescriptor = this.executor.getContextParam();
                        }
                        if (this.sourceDescriptor != null && this.sourceDescriptor.endTime > now && this.targetDescriptor != null
                                && this.sourceDescriptor.endTime > this.targetDescriptor.endTime) {
                            this.targetDescriptor = null;
                        }
                        NaviUtils.logInfo("thread run 5");
                        if (this.targetDescriptor != null && this.sourceDescriptor != null) {
                            if (!this.targetDescriptor.equals(this.sourceDescriptor) && !this.paused) {
                                if (this.sourceDescriptor.endTime <= now && this.sourceDescriptor.endTime <= this.targetDescriptor.endTime) {
                                    float fraction = this.targetDescriptor.endTime <= now || this.targetDescriptor.endTime == this.sourceDescriptor.endTime
                                            ? 1.1f
                                            : (float) (now - this.sourceDescriptor.endTime) / (this.targetDescriptor.endTime - this.sourceDescriptor.endTime);
                                    if (fraction >= 1.0f) {
                                        this.targetDescriptor.endTime = now;
                                        this.sourceDescriptor = this.targetDescriptor;
                                        this.executor.executeAction(this.targetDescriptor, createCancelListener(this.targetDescriptor));
                                    } else {
                                        final MapAutoCameraDescriptor camera = getInterpolatedCamera(fraction);
                                        if (camera != null) {
                                            camera.targetIndex = this.targetDescriptor.index;
                                            this.executor.executeAction(camera, createArrivalListener(camera));
                                        } else {
                                            waitForUpdate();
                                        }
                                    }
                                } else {
                                    synchronized (this.animLock) {
                                        this.waiting = false;
                                    }
                                }
                            } else {
                                waitForUpdate();
                            }
                        } else {
                            waitForUpdate();
                        }
                    }
                }
            }
            NaviUtils.logInfo("thread run end");
            try {
                Thread.sleep(this.frameDelayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Builds one in-between camera from the time elapsed since sourceDescriptor.endTime, giving
     * center, rotation and scale each their own fraction; it returns null when either descriptor
     * or center is missing.
     */
    private MapAutoCameraDescriptor getInterpolatedCamera(float fraction) {
        if (this.sourceDescriptor == null || this.targetDescriptor == null) {
            return null;
        }
        if (this.sourceDescriptor.center == null || this.targetDescriptor.center == null) {
            return null;
        }
        MapAutoCameraDescriptor result = new MapAutoCameraDescriptor();
        StringBuilder sb = new StringBuilder();
        sb.append("thread getAnimationFractionParam mSource:");
        sb.append("index=");
        sb.append(this.sourceDescriptor.index);
        sb.append("");
        sb.append("mTarget:");
        sb.append("index=");
        sb.append(this.targetDescriptor.index);
        sb.append("");
        NaviUtils.logInfo(sb.toString());
        // When both indexes are non-negative, the frame takes the target's index once the centers
        // coincide and the source's index otherwise.
        if (this.sourceDescriptor.index >= 0 && this.targetDescriptor.index >= 0) {
            if (this.sourceDescriptor.center.latitude == this.targetDescriptor.center.latitude
                    && this.sourceDescriptor.center.longitude == this.targetDescriptor.center.longitude) {
                result.index = this.targetDescriptor.index;
            } else {
                result.index = this.sourceDescriptor.index;
            }
        }
        // Rotation takes 4 ms per degree, capped by the time between both descriptors
        long duration = (long) (Math.abs(MathUtil.normalizeDegrees(this.targetDescriptor.rotateAngle - this.sourceDescriptor.rotateAngle)) * 4.0d);
        // Capping by the gap makes the rotation finish no later than the move; e.g. a 30 degree
        // turn takes 120 ms, so with a 500 ms gap the heading settles well before the center does.
        long rotateDuration = Math.min(duration, this.targetDescriptor.endTime - this.sourceDescriptor.endTime);
        float rotateFraction = (HWSystem.currentTime() - this.sourceDescriptor.endTime) / ((float) rotateDuration);
        if (rotateFraction >= 1.0f) {
            result.rotateAngle = this.targetDescriptor.rotateAngle;
        } else {
            float rotateInterpolation = this.interpolator.getInterpolation(rotateFraction);
            float srcRotate = this.sourceDescriptor.rotateAngle;
            float dstRotate = this.targetDescriptor.rotateAngle;
            result.rotateAngle = srcRotate + (float) (MathUtil.normalizeDegrees(dstRotate - srcRotate) * rotateInterpolation);
        }
        // Scale is set only when both descriptors carry a non-zero scale, and the change lasts at
        // most 720 or the whole gap, whichever is shorter.
        if (this.targetDescriptor.scale != 0.0f && this.sourceDescriptor.scale != 0.0f) {
            long scaleDuration = Math.min(720L, this.targetDescriptor.endTime - this.sourceDescriptor.endTime);
            float scaleFraction = (HWSystem.currentTime() - this.sourceDescriptor.endTime) / ((float) scaleDuration);
            if (scaleFraction >= 1.0f) {
                result.scale = this.targetDescriptor.scale;
            } else {
                // Scale is interpolated on a log2 scale
                float scaleInterpolation = this.interpolator.getInterpolation(scaleFraction);
                double srcScale = Math.log10(this.sourceDescriptor.scale) / Math.log10(2.0d);
                double dstScale = Math.log10(this.targetDescriptor.scale) / Math.log10(2.0d);
                // Blending in log2 keeps zoom steps even: scales 2 and 8 give 4 at the midpoint,
                // not 5.
                result.scale = (float) Math.pow(2.0d, (srcScale * (1.0f - scaleInterpolation)) + (dstScale * scaleInterpolation));
            }
        }
        // LinearInterpolator returns its input unchanged, so the center moves at constant speed
        // over time.
        float posFraction = this.interpolator.getInterpolation(fraction);
        LatLngInterpolator posInterpolator = new LatLngInterpolator();
        result.center = posInterpolator.interpolate(posFraction, this.sourceDescriptor.center, this.targetDescriptor.center);
        return result;
    }

    /**
     * Parks until wakeUp or an interrupt. run already holds cameraLock, and wait releases it so
     * that reset and wakeUp can get in. Afterwards waiting is cleared, because no frame listener
     * will clear it.
     */
    private void waitForUpdate() {
        synchronized (this.cameraLock) {
            try {
                this.cameraLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this.animLock) {
            this.waiting = false;
            this.animLock.notify();
        }
    }

    /**
     * Listener for intermediate frames: it ends the dispatch wait and reports arrival, and leaves
     * the target in place.
     */
    private Animation.AnimationListener createArrivalListener(final MapAutoCameraDescriptor descriptor) {
        return new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart2() {
            }

            @Override
            public final void onAnimationFinish2() {
                synchronized (CameraAnimator.this.animLock) {
                    CameraAnimator.this.waiting = false;
                    CameraAnimator.this.animLock.notify();
                }
                if (CameraAnimator.this.callback != null) {
                    CameraAnimator.this.callback.onCameraArrived(descriptor);
                }
            }
        };
    }

    /**
     * Listener for frames that apply a whole target: it ends the dispatch wait, then clears the
     * target so the next drain fetches a new one, then reports cancellation.
     */
    private Animation.AnimationListener createCancelListener(final MapAutoCameraDescriptor descriptor) {
        return new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart2() {
            }

            @Override
            public final void onAnimationFinish2() {
                synchronized (CameraAnimator.this.animLock) {
                    CameraAnimator.this.waiting = false;
                    CameraAnimator.this.animLock.notify();
                }
                synchronized (CameraAnimator.this.cameraLock) {
                    CameraAnimator.this.targetDescriptor = null;
                }
                if (CameraAnimator.this.callback != null) {
                    CameraAnimator.this.callback.onCameraCancelled(descriptor);
                }
            }
        };
    }

    /**
     * Pulls provider cameras until nothing changes or the target's endTime lies ahead of
     * currentTime, so overdue targets are skipped within one pass.
     */
    private void drainUpdates(long currentTime) {
        while (updateTargetCamera(currentTime)) {
            if (this.targetDescriptor != null && this.targetDescriptor.endTime > currentTime) {
                return;
            }
        }
    }

    /**
     * Returns true when a provider camera was consumed, whether or not it became the target, and
     * false when the current target is still valid or the provider has nothing new.
     */
    private boolean updateTargetCamera(long currentTime) {
        // A target is replaceable only when it is missing, has a negative index or is already past
        // its endTime.
        if (this.targetDescriptor == null || this.targetDescriptor.index < 0 || this.targetDescriptor.endTime < currentTime) {
            if (this.provider == null || !this.provider.hasNewTarget()) {
                return false;
            }
            MapAutoCameraDescriptor newCamera = this.provider.getNextCamera();
            // A null or duplicate camera is consumed without changing state, and an indexed camera
            // that has already expired is skipped.
            if (newCamera == null || newCamera.equals(this.targetDescriptor)) {
                return true;
            }
            if (newCamera.index >= 0 && this.targetDescriptor != null) {
                if (newCamera.endTime < currentTime) {
                    return true;
                }
                // A target with a negative index is replaced outright, and the animation restarts
                // from the current camera.
                if (this.targetDescriptor.index < 0) {
                    this.targetDescriptor = newCamera;
                    this.sourceDescriptor = this.executor.getContextParam();
                    return true;
                }
                // At this point the old target has expired, so whether or not the index matches,
                // it becomes the source and the new camera becomes the target.
                if (newCamera.index == this.targetDescriptor.index) {
                    if (this.sourceDescriptor == null
                            || this.targetDescriptor != null && this.targetDescriptor.endTime < currentTime) {
                        this.sourceDescriptor = this.targetDescriptor;
                        // The source start is clamped to at most one frame ago, e.g. endTime 900
                        // at now 1000 becomes 984, so the next fraction does not jump; this edits
                        // that descriptor's endTime in place.
                        this.sourceDescriptor.endTime = Math.max(this.sourceDescriptor.endTime, currentTime - this.frameDelayMs);
                    }
                    this.targetDescriptor = newCamera;
                    return true;
                }
                int targetIdx = this.targetDescriptor.index;
                int newIdx = newCamera.index;
                this.sourceDescriptor = this.targetDescriptor;
                this.sourceDescriptor.endTime = Math.max(this.sourceDescriptor.endTime, currentTime - this.frameDelayMs);
                this.targetDescriptor = newCamera;
                return true;
            }
            // With no current target, or when the new camera has a negative index, the new camera
            // is taken as the target; it starts from the current camera when its index is negative
            // or no source exists.
            this.targetDescriptor = newCamera;
            if (newCamera.index < 0 || this.sourceDescriptor == null) {
                this.sourceDescriptor = this.executor.getContextParam();
            }
            return true;
        }
        return false;
    }
}
