/*
 * Plays car-marker motion as a queue of AnimParam segments, one after another on the main thread.
 * addKeyPoints turns key points into segments, each chained from the previous end, and posts
 * message 3. Message 3 merges and thins the queue, then shares the total duration among segments
 * by length. Message 1 runs playNext; each finished or skipped segment posts message 2, which
 * clears animating and starts the next one. Code synchronizes on the points list for the queue and
 * on lock for the marker; where both are held, points is taken first.
 */
package com.didi.hawiinav.core.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.constraintlayout.motion.widget.a_2;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.TranslateAnimation;

import java.util.ArrayList;

/**
 * 导航多点AnimCar
 */
class NavMultiPointAnimation {
    /* 总时长 */
    public int duration;
    public byte[] lock;
    /*true表示当前动画还在执行过程中*/
    public boolean animating;
    public Marker marker;
    /**
     * Queue of AnimParam segments that playNext consumes from index 0; callers synchronize on this
     * list itself.
     */
    public ArrayList points;
    /**
     * Segment most recently dequeued by playNext; when the queue is empty, addKeyPoints chains new
     * segments from its end rather than from the marker's mid-animation position.
     */
    public AnimParam currentParam;
    public AnimHandler handler;
    /**
     * Set by NavCarAnimationEx after a large jump; the next segment playNext dequeues is applied
     * instantly and the flag is cleared.
     */
    public boolean clearPending;

    public NavMultiPointAnimation() {}

    /**
     * One queued move from startPosition and startAngle to endPosition and angle; distance is the
     * start-to-end length, used to share out time and to decide merges.
     */
    public class AnimParam {
        public int duration;
        public float distance;
        /* 动画的结束点角度，即目标角度 */
        public float angle;
        /* 动画的结束点位置，即目标位置 */
        public LatLng endPosition;
        /* 动画的起始点位置，即当前点位置 */
        public LatLng startPosition;
        /* 动画的起始点角度，即当前点角度 */
        public float startAngle;

    }

    public class AnimHandler extends Handler {
        /**
         * Bound to the main looper, so playback and marker animation run on the main thread
         * whichever thread calls addKeyPoints.
         */
        public AnimHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    NavMultiPointAnimation.playNext(NavMultiPointAnimation.this);
                    return;
                // Clearing animating first matters because playNext returns at once while it is
                // true.
                case 2:
                    NavMultiPointAnimation.this.animating = false;
                    synchronized (NavMultiPointAnimation.this.points) {
                        if (NavMultiPointAnimation.this.points.size() > 0) {
                            NavMultiPointAnimation.playNext(NavMultiPointAnimation.this);
                        }
                    }
                    return;
                case 3:
                    synchronized (NavMultiPointAnimation.this.points) {
                        int i;
                        // With zero or one segment left there is nothing to share out: a lone
                        // segment gets the whole duration.
                        if (NavMultiPointAnimation.this.points.size() <= 1) {
                            if (NavMultiPointAnimation.this.points.size() == 1) {
                                ((AnimParam) NavMultiPointAnimation.this.points.get(0)).duration = NavMultiPointAnimation.this.duration;
                            }
                            if (!NavMultiPointAnimation.this.animating) {
                                NavMultiPointAnimation.this.scheduleMessage(1);
                                return;
                            }
                            return;
                        }
                        // Durations are reset before merging, so the later sum is 0 and the full
                        // budget is shared out again, including segments queued by earlier calls.
                        for (i = 0; i < NavMultiPointAnimation.this.points.size(); i++) {
                            ((AnimParam) NavMultiPointAnimation.this.points.get(i)).duration = 0;
                        }
                        NavMultiPointAnimation.this.mergeShortSegments();
                        // Thinning escalates: drop segments under 1/5, then 1/3, then 1/2 of the
                        // longest while more than 10 remain, then cut the front of the queue.
                        if (NavMultiPointAnimation.this.points.size() > 5) {
                            NavMultiPointAnimation.this.filterPoints(5);
                            if (NavMultiPointAnimation.this.points.size() > 10) {
                                NavMultiPointAnimation.this.filterPoints(3);
                                if (NavMultiPointAnimation.this.points.size() > 10) {
                                    NavMultiPointAnimation.this.filterPoints(2);
                                    if (NavMultiPointAnimation.this.points.size() > 10) {
                                        NavMultiPointAnimation.this.trimPoints();
                                    }
                                }
                            }
                        }
                        float distance = 0.0f;
                        int totalDuration = 0;
                        for (i = 0; i < NavMultiPointAnimation.this.points.size(); i++) {
                            AnimParam animParam = (AnimParam) NavMultiPointAnimation.this.points.get(i);
                            int rotate = (int) NavAnimateUtil.getRotate(animParam.startAngle, animParam.angle);
                            if (NavMultiPointAnimation.this.points.size() <= 3) {
                                Math.abs(rotate);
                            } else if (NavMultiPointAnimation.this.points.size() <= 5) {
                                if (Math.abs(rotate) > 10 && i != 0) {
                                    NavMultiPointAnimation.this.points.size();
                                }
                            } else if (Math.abs(rotate) > 10) {
                                int lastIndex = NavMultiPointAnimation.this.points.size() - 1;
                            }
                            totalDuration += animParam.duration;
                            distance += animParam.distance;
                        }
                        // 剩余时长按距离比例分配到各段
                        int remainTime = NavMultiPointAnimation.this.duration - totalDuration;
                        // Example: duration 10000 and distances 30, 10 and 0 give 7500, 2500 and
                        // 0. The int cast truncates, and a zero-length turn-in-place segment gets
                        // no time, so playNext skips it. If every distance is 0, all durations
                        // stay 0.
                        for (i = 0; i < NavMultiPointAnimation.this.points.size(); i++) {
                            AnimParam animParam = (AnimParam) NavMultiPointAnimation.this.points.get(i);
                            if (distance != 0.0f) {
                                animParam.duration = (int) (animParam.duration + ((((float) remainTime) * animParam.distance) / distance));
                            }
                        }
                    }
                    // Starts playback only when idle; a running segment reaches the rebuilt queue
                    // through message 2.
                    if (!NavMultiPointAnimation.this.animating) {
                        NavMultiPointAnimation.this.scheduleMessage(1);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Posts what only if no message of that kind is pending, so bursts of addKeyPoints calls or
     * finish callbacks collapse into one message.
     */
    public final void scheduleMessage(int what) {
        if (!this.handler.hasMessages(what)) {
            this.handler.sendEmptyMessage(what);
        }
    }

    /**
     * Adds one segment per non-null key point plus a closing turn-in-place segment, all under the
     * points monitor, then posts message 3. Nothing is queued for an empty list or when marker is
     * null.
     */
    public final void addKeyPoints(ArrayList points_add) {
        if (points_add.size() == 0 || marker == null) {
            return;
        }
        synchronized (this.points) {
            float angle;
            LatLng position;
            // The chain starts at the end of the last queued segment, else at the end of
            // currentParam, else at the marker's present pose.
            if (this.points.size() > 0) {
                AnimParam tailParam = (AnimParam) this.points.get(this.points.size() - 1);
                position = tailParam.endPosition;
                angle = tailParam.angle;
            } else if (this.currentParam != null) {
                position = this.currentParam.endPosition;
                angle = this.currentParam.angle;
            } else {
                synchronized (this.lock) {
                    position = this.marker.getPosition();
                    angle = this.marker.getRotateAngle();
                }
            }
            float lastAngle = angle;
            NavAnimationKeyPoint keyPoint;
            AnimParam animParam;
            for (int i = 0; i < points_add.size(); i++) {
                keyPoint = (NavAnimationKeyPoint) points_add.get(i);
                if (!(keyPoint == null || keyPoint.position == null)) {
                    animParam = new AnimParam();
                    animParam.startPosition = position;
                    animParam.startAngle = angle;
                    animParam.endPosition = keyPoint.position;
                    // Each segment's heading is computed from its own start and end positions; the
                    // key point's angle is used only for the closing turn.
                    animParam.angle = NavAnimateUtil.getAngel(position, keyPoint.position);
                    animParam.distance = (float) TransformUtil.distanceBetween(position.latitude, position.longitude, keyPoint.position.latitude, keyPoint.position.longitude);
                    lastAngle = keyPoint.angle;
                    this.points.add(animParam);
                    position = animParam.endPosition;
                    angle = animParam.angle;
                }
            }

            // 最后原地转到目标角度
            animParam = new AnimParam();
            animParam.startPosition = position;
            animParam.startAngle = angle;
            animParam.endPosition = position;
            animParam.angle = lastAngle;
            this.points.add(animParam);
        }
        scheduleMessage(3);
    }

    /**
     * Removes segments shorter than the longest distance divided by limit; with limit 5 and a
     * longest of 50, everything under 10 goes. The scan runs from the end so removals don't shift
     * unvisited indices. The longest segment is never removed, so when index 0 goes, get(1) still
     * exists. The trailing zero-length turn is always below the threshold when any segment has
     * length. It is folded into its predecessor, whose heading is recomputed from positions. Needs
     * a non-empty queue.
     */
    public final void filterPoints(int limit) {
        AnimParam param;
        int i;
        float maxDistance = ((AnimParam) this.points.get(0)).distance;
        i = 0;
        while (i < this.points.size()) {
            if (maxDistance < ((AnimParam) this.points.get(i)).distance) {
                maxDistance = ((AnimParam) this.points.get(i)).distance;
            }
            i++;
        }
        i = this.points.size() - 1;
        while (i >= 0) {
            param = (AnimParam) this.points.get(i);
            if (param.distance < maxDistance / ((float) limit)) {
                // If the first segment goes, the next one takes over its start pose; otherwise the
                // previous segment is stretched to this end point and its heading and distance are
                // recomputed.
                if (i == 0) {
                    AnimParam next = (AnimParam) this.points.get(1);
                    next.startPosition = param.startPosition;
                    next.startAngle = param.startAngle;
                    next.distance = (float) TransformUtil.distanceBetween(next.startPosition.latitude, next.startPosition.longitude, next.endPosition.latitude, next.endPosition.longitude);
                } else {
                    AnimParam prev = (AnimParam) this.points.get(i - 1);
                    prev.endPosition = param.endPosition;
                    prev.angle = NavAnimateUtil.getAngel(prev.startPosition, prev.endPosition);
                    prev.distance = (float) TransformUtil.distanceBetween(prev.startPosition.latitude, prev.startPosition.longitude, prev.endPosition.latitude, prev.endPosition.longitude);
                }
                this.points.remove(i);
            }
            i--;
        }
    }

    /**
     * Takes the segment returned by a_2.h(10, points), gives it the first segment's start pose and
     * recomputes its distance. It then removes size−9 entries from the front: with 14 segments, 9
     * go and original entries 9 to 13 remain.
     */
    public final void trimPoints() {
        int i = 0;
        AnimParam param = (AnimParam) a_2.h(10, this.points);
        param.startPosition = ((AnimParam) this.points.get(0)).startPosition;
        param.startAngle = ((AnimParam) this.points.get(0)).startAngle;
        param.distance = (float) TransformUtil.distanceBetween(param.startPosition.latitude, param.startPosition.longitude, param.endPosition.latitude, param.endPosition.longitude);
        int remaining = this.points.size() - 10;
        while (remaining >= 0) {
            this.points.remove(i);
            remaining--;
        }
    }

    /**
     * Folds away segments shorter than 10 whose getRotate turn exceeds 10, with the same merge
     * rules as filterPoints. The scan starts at size−2, so the last segment is never checked.
     * Before index i is visited at least i+2 segments exist, so get(1) at i == 0 is in range.
     */
    public final void mergeShortSegments() {
        int i = this.points.size() - 2;
        while (i >= 0) {
            AnimParam param = (AnimParam) this.points.get(i);
            if (param.distance < 10.0f && Math.abs((int) NavAnimateUtil.getRotate(param.startAngle, param.angle)) > 10) {
                if (i == 0) {
                    AnimParam next = (AnimParam) this.points.get(1);
                    next.startPosition = param.startPosition;
                    next.startAngle = param.startAngle;
                    next.distance = (float) TransformUtil.distanceBetween(next.startPosition.latitude, next.startPosition.longitude, next.endPosition.latitude, next.endPosition.longitude);
                } else {
                    AnimParam prev = (AnimParam) this.points.get(i - 1);
                    prev.endPosition = param.endPosition;
                    prev.angle = NavAnimateUtil.getAngel(prev.startPosition, prev.endPosition);
                    prev.distance = (float) TransformUtil.distanceBetween(prev.startPosition.latitude, prev.startPosition.longitude, prev.endPosition.latitude, prev.endPosition.longitude);
                }
                this.points.remove(i);
            }
            i--;
        }
    }

    /**
     * Starts at most one segment at a time: animating blocks re-entry until message 2 clears it.
     */
    public static void playNext(final NavMultiPointAnimation me) {
        if (!me.animating) {
            me.animating = true;
            AnimParam param;
            synchronized (me.points) {
                do {
                    // On an empty queue, message 2 resets animating and, with nothing queued, does
                    // nothing more.
                    if (me.points.size() == 0) {
                        me.scheduleMessage(2);
                        return;
                    }
                    param = (AnimParam) me.points.remove(0);
                    me.currentParam = param;
                } while (param == null);
                if (me.clearPending) {
                    synchronized (me.lock) {
                        if (me.marker != null) {
                            me.marker.setRotateAngle(param.angle);
                            me.marker.setPosition(param.endPosition);
                        }
                    }
                    me.scheduleMessage(2);
                    me.clearPending = false;
                    return;
                }
            }
            LatLng endPosition = param.endPosition;
            float angle = param.angle;
            int duration = param.duration;
            // A segment with no end, no marker or no positive duration is skipped through message
            // 2 without moving the marker.
            if (endPosition != null && me.marker != null && duration > 0) {
                AnimationSet animationSet = new AnimationSet(true);
                synchronized (me.lock) {
                    // The heading is set at once and only the position is animated; the 1-to-1
                    // alpha animation leaves opacity unchanged.
                    me.marker.setRotateAngle(angle);
                }
                animationSet.addAnimation(new TranslateAnimation(endPosition));
                animationSet.addAnimation(new AlphaAnimation(1.0f, 1.0f));
                animationSet.setDuration(duration);
                me.marker.setAnimation(animationSet);
                NavMultiPointAnimation$1 listener = new NavMultiPointAnimation$1(me, angle, endPosition);
                me.marker.setAnimationListener(listener);
                me.marker.startAnimation();
            } else {
                me.scheduleMessage(2);
            }
        }
    }
}
