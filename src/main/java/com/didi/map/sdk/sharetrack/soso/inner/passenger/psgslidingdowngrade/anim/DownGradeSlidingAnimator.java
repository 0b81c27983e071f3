/*
 * Moves one map marker through a queue of points on its own HandlerThread, one animated step at a
 * time. The public calls only post messages to the AnimHandler, which owns the point queue and the
 * moving flag. When a step's animation finishes, its listener posts the next-step message, so
 * steps chain until the queue is empty. Small turns rotate and move together; larger ones rotate
 * first and then move. start must run before the other calls, because they do nothing while no
 * handler exists, and stop ends the thread, so a fresh start is needed after it.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.RotateAnimation;
import com.didi.map.outer.model.animation.TranslateAnimation;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.VectorCoordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DownGradeSlidingAnimator implements ISlidingAnimator {

    /**
     * Points waiting to be animated, taken from the front; the constructor replaces this list with
     * a synchronized LinkedList.
     */
    private List<SlidingMeta> pendingMetas = new ArrayList<>();
    /**
     * Guards marker updates made from the animation finish callbacks.
     */
    private final Object markerLock = new Object();
    /**
     * Guards the handler reference, which stop clears on the handler thread while callers and
     * finish callbacks read it.
     */
    private final Object handlerLock = new Object();
    private DidiMap map;
    private Marker marker;
    private SlidingMeta currentMeta;
    private MarkerInfo markerInfo;
    /**
     * True while a step's animation runs; together with an empty queue it decides whether new
     * points must kick off a step.
     */
    private boolean moving;
    private HandlerThread handlerThread;
    private Handler handler;

    public DownGradeSlidingAnimator(DidiMap map, Marker marker) {
        this.pendingMetas = Collections.synchronizedList(new LinkedList<>());
        this.map = map;
        this.marker = marker;
    }

    @Override
    public final void start(MarkerInfo markerInfo, SlidingMeta initialMeta) {
        this.markerInfo = markerInfo;
        this.currentMeta = initialMeta;

        // A second start quits the previous thread so only one looper drives this marker.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread("Thread_" + markerInfo.id);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        handler = new AnimHandler(looper);
    }

    @Override
    public final void addMetas(List<SlidingMeta> list) {
        synchronized (handlerLock) {
            // Before start or after stop the handler is null and the points are dropped.
            if (handler != null) {
                handler.obtainMessage(1, list).sendToTarget();
            }
        }
    }

    @Override
    public final void jumpTo(SlidingMeta meta, boolean animateLoc) {
        synchronized (handlerLock) {
            if (handler != null) {
                handler.obtainMessage(3, 0, 0, meta).sendToTarget();
            }
        }
    }

    @Override
    public final void stop() {
        synchronized (handlerLock) {
            if (handler != null) {
                handler.obtainMessage(6).sendToTarget();
            }
        }
    }

    private class AnimHandler extends Handler {
        public AnimHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            final Object msgObj = msg.obj;
            switch (msg.what) {
                // 新增Metas
                case 1:
                    List<SlidingMeta> metas = (List<SlidingMeta>) msgObj;
                    if (metas == null || metas.isEmpty()) {
                        break;
                    }
                    // A chain is started only when idle; if a step is running, its finish callback
                    // will pick up the new points, and posting here too would run two steps at
                    // once.
                    boolean prepare = pendingMetas.isEmpty() && !moving;
                    pendingMetas.addAll(metas);
                    if (prepare && handler != null) {
                        handler.obtainMessage(2).sendToTarget();
                    }
                    break;

                // 发送动画指令
                case 2:
                    // Queue drained: the chain ends here until message 1 starts it again.
                    if (pendingMetas.isEmpty()) {
                        moving = false;
                        break;
                    }
                    SlidingMeta nextMeta = pendingMetas.remove(0);
                    VectorCoordinate vc = nextMeta.getCoordinate();
                    LatLng toPosition = new LatLng(vc.getLatitude(), vc.getLongitude());
                    LatLng fromPosition = marker.getPosition();
                    // A point equal to the marker's position, or a marker with no position, is
                    // skipped by posting the next step straight away.
                    if (fromPosition == null || fromPosition.equals(toPosition)) {
                        if (handler != null) {
                            handler.obtainMessage(2).sendToTarget();
                        }
                        break;
                    }
                    currentMeta = nextMeta;
                    moving = true;
                    marker.setVisible(true);
                    // Bearing of the move, shifted by 360 when needed so its difference from the
                    // current rotation goes the short way round.
                    float normalizedRotation = RenderAnimUtils.computeBearing(fromPosition, toPosition);
                    float lastRotation = marker.getRotation();
                    normalizedRotation = RenderAnimUtils.adjustAngle(lastRotation, normalizedRotation);
                    float angleDelta = RenderAnimUtils.angleDelta(lastRotation, normalizedRotation);
                    // Without fixCarHeader both angles are 0, so the marker is shown at rotation 0
                    // and never turned.
                    float fixRotateFrom = nextMeta.isFixCarHeader() ? lastRotation : 0;
                    float fixRotateTo = nextMeta.isFixCarHeader() ? normalizedRotation : 0;
                    int duration = nextMeta.getDuration();

                    // The int cast truncates, so a 9.8 degree turn still counts as small while
                    // 10.2 takes the rotate-then-move path.
                    if (Math.abs((int) angleDelta) < 10) {
                        rotateAndTranslate(toPosition, fixRotateFrom, fixRotateTo, duration);
                    } else {
                        rotateThenTranslate(toPosition, fixRotateFrom, fixRotateTo, duration);
                    }
                    break;

                // 跳转
                case 3:
                    SlidingMeta meta = (SlidingMeta) msgObj;
                    boolean withAnim = msg.arg1 == 1;
                    // Dropping the queue and detaching the listener keeps a running step's finish
                    // from advancing to stale points.
                    pendingMetas.clear();
                    marker.setAnimationListener(null);
                    moving = false;
                    currentMeta = meta;
                    VectorCoordinate fvc = meta.getCoordinate();
                    LatLng fto = new LatLng(fvc.getLatitude(), fvc.getLongitude());
                    marker.setPosition(fto);
                    if (meta.isFixCarHeader()) {
                        float frevHeader = fvc.getRotation();
                        marker.setRotation(frevHeader);
                    }
                    // An arg1 of 1 fades the marker in over 500 ms after it is placed.
                    if (withAnim) {
                        Animation fa = new AlphaAnimation(0, 1);
                        fa.setDuration(500);
                        marker.setAnimation(fa);
                        marker.startAnimation();
                    }
                    break;

                // 结束
                case 6:
                    // Pending messages are removed so nothing queued runs after the looper quits.
                    pendingMetas.clear();
                    removeMessages(1);
                    removeMessages(2);
                    removeMessages(3);
                    removeMessages(6);
                    handlerThread.quit();
                    handlerThread = null;
                    // Cleared under the lock so later addMetas, jumpTo, stop and finish callbacks
                    // find no handler and post nothing more.
                    synchronized (handlerLock) {
                        handler = null;
                    }
                    marker.setAnimationListener(null);
                    moving = false;
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 工具方法：rotateAndTranslate（旋转与平移同时进行）
     */
    private void rotateAndTranslate(final LatLng toPosition, float fromRotation, final float toRotation, int duration) {
        if (null == toPosition || marker == null) {
            return;
        }

        // Rotation, move and a constant full-opacity alpha share one duration, so the turn and the
        // move finish together.
        Animation ra = new RotateAnimation(fromRotation, toRotation, 0f, 0f, -1);
        ra.setDuration(duration);
        Animation ta = new TranslateAnimation(toPosition);
        ta.setDuration(duration);
        Animation aa = new AlphaAnimation(1, 1);
        aa.setDuration(duration);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(ra);
        animationSet.addAnimation(ta);
        animationSet.addAnimation(aa);
        animationSet.setDuration(duration);
        marker.setAnimation(animationSet);
        marker.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart2() {

            }

            @Override
            public void onAnimationFinish2() {
                // Sets the final rotation and position on the marker itself, then posts message 2
                // so the handler starts the next step.
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setRotation(toRotation);
                        marker.setPosition(toPosition);
                    }
                }

                synchronized (handlerLock) {
                    // 结束一次移动，再发送消息
                    if (handler != null) {
                        handler.obtainMessage(2).sendToTarget();
                    }
                }
            }
        });
        marker.startAnimation();
    }

    /**
     * 工具方法：rotateThenTranslate
     */
    private void rotateThenTranslate(final LatLng toPosition, float fromRotation, float toRotation, final int duration) {
        if (null == toPosition || marker == null) {
            return;
        }

        // Both angles are 0 when no heading is kept, so the turn phase is skipped and the whole
        // duration goes to the move.
        if (fromRotation == 0 && toRotation == 0) {
            marker.setRotation(toRotation);
            translateOnly(toPosition, duration);
            return;
        }

        // The turn takes 4 ms per degree, at most the whole step. For example, a 45 degree turn
        // takes 180 ms, leaving 820 ms of a 1000 ms step for the move.
        final int rt = Math.min(duration, Math.abs((int) RenderAnimUtils.angleDelta(fromRotation, toRotation)) * 4);
        // This first phase only rotates, with a constant alpha; the position stays where it is.
        Animation ra = new RotateAnimation(fromRotation, toRotation, 0f, 0f, -1);
        ra.setDuration(rt);
        Animation aa = new AlphaAnimation(1, 1);
        aa.setDuration(rt);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(ra);
        animationSet.addAnimation(aa);
        animationSet.setDuration(rt);
        marker.setAnimation(animationSet);
        marker.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart2() {

            }

            @Override
            public void onAnimationFinish2() {
                // The move gets what is left of the step; if the turn used it all, the move runs
                // for 0 ms. Only translateOnly's callback posts the next step.
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setRotation(toRotation);
                        translateOnly(toPosition, duration - rt);
                    }
                }
            }
        });
        marker.startAnimation();
    }

    /**
     * 工具方法：translateOnly
     */
    private void translateOnly(final LatLng toPosition, int duration) {
        if (marker == null) {
            return;
        }
        // Also used on its own when no turn is needed.
        Animation ta = new TranslateAnimation(toPosition);
        ta.setDuration(duration);
        Animation aa = new AlphaAnimation(1, 1);
        aa.setDuration(duration);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(ta);
        animationSet.addAnimation(aa);
        animationSet.setDuration(duration);
        marker.setAnimation(animationSet);
        marker.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart2() {

            }

            @Override
            public void onAnimationFinish2() {
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setPosition(toPosition);
                    }
                }

                // Finishing the move ends the step, so the next one is requested here.
                synchronized (handlerLock) {
                    // 结束一次移动，再发送消息
                    if (handler != null) {
                        handler.obtainMessage(2).sendToTarget();
                    }
                }
            }
        });
        marker.startAnimation();
    }
}
