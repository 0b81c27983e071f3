/*
 * Plays a queue of marker moves one segment at a time on the main thread. addSegments turns
 * incoming points into straight segments plus a closing rotation-only segment, then posts message
 * 3. optimizeSegments merges or drops segments to keep the queue short and splits the duration
 * budget across them. Messages 1 and 2 drive runNextSegment, which pops one segment and animates
 * the marker to its end.
 */
package com.didi.hawiinav.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

class MarkerAnimator {
    private Marker marker;
    /**
     * Pending segments in play order; every access happens inside synchronized (segments).
     */
    private List<AnimationSegment> segments = new ArrayList();
    /**
     * Time budget that each re-plan spreads across the whole queue; 10000 by default.
     */
    private int duration = 10000;
    private byte[] lock = new byte[0];
    /**
     * True from the moment a segment starts until message 2 is handled, which keeps a second
     * segment from running at the same time.
     */
    private boolean running = false;
    /**
     * Last segment popped, so new points start from where the marker is heading rather than from
     * where it is.
     */
    private AnimationSegment currentSegment = null;
    /**
     * Bound to the main looper, so all handleMessage work, marker animation included, runs on the
     * main thread.
     */
    private MessageHandler handler = new MessageHandler();
    /**
     * Set by stop, so the next popped segment is applied instantly instead of animated.
     */
    private boolean pendingStop = false;

    private class AnimationSegment {
        public boolean visible;
        public int durationMs;
        public LatLng start;
        public float startBearing;
        public LatLng end;
        public float endBearing;
        /**
         * Straight-line length from start to end, computed with TransformUtil; zero for the
         * closing rotation segment.
         */
        public float distance;

        private AnimationSegment() {
        }
    }

    // Messages: 1 = start next segment, 2 = segment finished, 3 = recompute segment durations
    private class MessageHandler extends Handler {
        public MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    runNextSegment();
                    break;
                // Case 2 frees the animator and chains the next queued segment; with an empty
                // queue the animator stays idle until message 1.
                case 2:
                    running = false;
                    synchronized (segments) {
                        if (segments.size() > 0) {
                            runNextSegment();
                            break;
                        }
                    }
                    break;
                case 3:
                    optimizeSegments();
                    break;

            }
        }
    }

    public MarkerAnimator(Marker marker) {
        this.marker = marker;
    }

    /**
     * Drops queued segments but lets an animation already running finish.
     */
    public final void stop() {
        synchronized (this.segments) {
            this.segments.clear();
            this.pendingStop = true;
        }
    }

    public final void setDuration(int intervalMs) {
        this.duration = intervalMs;
    }

    public final void addSegments(List<MarkerPoint> newPoints) {
        float bearing;
        int i;
        if (newPoints != null && newPoints.size() != 0 && this.marker != null) {
            synchronized (this.segments) {
                LatLng startPoint;
                // The chain starts at the end of the last queued segment, else at the end of the
                // segment in flight, else at the marker's current position and rotation.
                if (this.segments.size() > 0) {
                    AnimationSegment last = this.segments.get(this.segments.size() - 1);
                    startPoint = last.end;
                    bearing = last.endBearing;
                } else if (this.currentSegment != null) {
                    startPoint = this.currentSegment.end;
                    bearing = this.currentSegment.endBearing;
                } else {
                    synchronized (this.lock) {
                        startPoint = this.marker.getPosition();
                        bearing = this.marker.getRotation();
                    }
                }
                float endBearing = bearing;
                for (i = 0; i < newPoints.size(); i++) {
                    MarkerPoint mp = newPoints.get(i);
                    if (mp != null && mp.position != null) {
                        AnimationSegment segment = new AnimationSegment();
                        segment.start = startPoint;
                        segment.startBearing = bearing;
                        segment.end = mp.position;
                        LatLng segmentEnd = segment.end;
                        // Each move faces its direction of travel; the requested bearing is kept
                        // only for the closing segment.
                        segment.endBearing = AngleUtils.bearingBetween(segment.start, segmentEnd);
                        segment.distance = (float) TransformUtil.distanceBetween(startPoint.latitude, startPoint.longitude, segmentEnd.latitude, segmentEnd.longitude);
                        startPoint = segmentEnd;
                        bearing = segment.endBearing;
                        endBearing = mp.bearing;
                        this.segments.add(segment);
                    }
                }
                // Closing segment only rotates the marker to the last requested bearing
                AnimationSegment finalSegment = new AnimationSegment();
                finalSegment.start = startPoint;
                finalSegment.startBearing = bearing;
                finalSegment.end = startPoint;
                finalSegment.endBearing = endBearing;
                this.segments.add(finalSegment);
            }
            // Re-planning is posted to the handler rather than run here, and sendMessage skips it
            // when one is already pending, so a burst of points is planned once.
            sendMessage(3);
            return;
        }
    }

    private void optimizeSegments() {
        synchronized (this.segments) {
            if (this.segments.size() <= 1) {
                if (this.segments.size() == 1) {
                    AnimationSegment onlySeg = this.segments.get(0);
                    onlySeg.visible = false;
                    onlySeg.durationMs = this.duration;
                }
                if (!this.running) {
                    sendMessage(1);
                }
                return;
            }
            // Durations are recomputed from scratch, so earlier plans for segments still in the
            // queue are discarded.
            for (int k = 0; k < this.segments.size(); k++) {
                this.segments.get(k).visible = false;
                this.segments.get(k).durationMs = 0;
            }
            // Thinning runs in stages: first short sharp turns are merged, then segments under a
            // fifth of the longest when more than five remain, then under a third and a half while
            // more than ten remain, and finally only the last nine are kept.
            removeShortSegments();
            if (this.segments.size() > 5) {
                removeSegmentsBelow(5);
                if (this.segments.size() > 10) {
                    removeSegmentsBelow(3);
                    if (this.segments.size() > 10) {
                        removeSegmentsBelow(2);
                        if (this.segments.size() > 10) {
                            trimTail();
                        }
                    }
                }
            }
            int totalDuration = 0;
            float totalDistance = 0.0f;
            for (int j = 0; j < this.segments.size(); j++) {
                AnimationSegment current = this.segments.get(j);
                float diff = AngleUtils.angleDifference(current.startBearing, current.endBearing);
                // Turn time goes only to turns over 10 degrees: to any segment when there are
                // three or fewer, to the first or last when there are up to five, and to the last
                // alone beyond that; each such turn gets 4 ms per degree.
                if (this.segments.size() <= 3) {
                    current.visible = Math.abs((int) diff) > 10;
                } else if (this.segments.size() <= 5) {
                    current.visible = Math.abs((int) diff) > 10 && (j == 0 || j == this.segments.size() - 1);
                } else {
                    current.visible = Math.abs((int) diff) > 10 && j == this.segments.size() - 1;
                }
                if (current.visible) {
                    current.durationMs = Math.abs((int) diff) * 4;
                }

                totalDuration += current.durationMs;
                totalDistance += current.distance;
            }

            // Spread the remaining time over the segments in proportion to their length
            int remaining = this.duration - totalDuration;
            for (int m = 0; m < this.segments.size(); m++) {
                AnimationSegment seg = this.segments.get(m);
                if (totalDistance != 0.0f) {
                    // Example: a budget of 10000 and segments of 300 and 100, with only the second
                    // turning 45 degrees, give turn time 180 and 9820 left over, so the segments
                    // get 7365 and 2455 plus 180. With zero total distance only the turn times
                    // remain.
                    seg.durationMs = (int) ((((float) remaining) * seg.distance / totalDistance) + ((float) seg.durationMs));
                }
            }
        }

        // Starts playback only when idle; a segment that is running chains the next one through
        // message 2.
        if (!this.running) {
            sendMessage(1);
        }
    }

    /**
     * Removes, from the end backward, each segment shorter than the longest divided by factor and
     * folds it into a neighbour: the first segment extends the next one backward, any other
     * extends the previous one forward, and bearing and length are recomputed. The threshold uses
     * the lengths from before any merge in this call.
     */
    private void removeSegmentsBelow(int factor) {
        float maxLen = maxSegmentLength();
        for (int j = this.segments.size() - 1; j >= 0; j--) {
            AnimationSegment current = this.segments.get(j);
            if (current.distance < maxLen / ((float) factor)) {
                if (j == 0) {
                    AnimationSegment next = this.segments.get(1);
                    next.start = current.start;
                    next.startBearing = current.startBearing;
                    next.distance = (float) TransformUtil.distanceBetween(next.start.latitude, next.start.longitude, next.end.latitude, next.end.longitude);
                } else {
                    AnimationSegment prev = this.segments.get(j - 1);
                    prev.end = current.end;
                    prev.endBearing = AngleUtils.bearingBetween(prev.start, prev.end);
                    prev.distance = (float) TransformUtil.distanceBetween(prev.start.latitude, prev.start.longitude, prev.end.latitude, prev.end.longitude);
                }
                this.segments.remove(j);
            }
        }
    }

    private void removeShortSegments() {
        // Starts at the second-to-last entry, so the closing rotation segment is never removed
        // here. Segments shorter than 10 that turn more than 10 degrees are folded into a
        // neighbour.
        int j = this.segments.size() - 2;
        while (j >= 0) {
            AnimationSegment current = this.segments.get(j);
            if (current.distance < 10.0f && Math.abs((int) AngleUtils.angleDifference(current.startBearing, current.endBearing)) > 10) {
                if (j == 0) {
                    AnimationSegment next = this.segments.get(1);
                    next.start = current.start;
                    next.startBearing = current.startBearing;
                    next.distance = (float) TransformUtil.distanceBetween(next.start.latitude, next.start.longitude, next.end.latitude, next.end.longitude);
                } else {
                    AnimationSegment prev = this.segments.get(j - 1);
                    prev.end = current.end;
                    prev.endBearing = AngleUtils.bearingBetween(prev.start, prev.end);
                    prev.distance = (float) TransformUtil.distanceBetween(prev.start.latitude, prev.start.longitude, prev.end.latitude, prev.end.longitude);
                }
                this.segments.remove(j);
            }
            j--;
        }
    }

    private void trimTail() {
        // Keeps the last nine segments and stretches the first survivor back to the queue's
        // original start; e.g. with 14 segments, entry 5 takes entry 0's start and entries 4 to 0
        // are removed.
        AnimationSegment targetSeg = this.segments.get(this.segments.size() - 9);
        targetSeg.start = this.segments.get(0).start;
        targetSeg.startBearing = this.segments.get(0).startBearing;
        targetSeg.distance = (float) TransformUtil.distanceBetween(targetSeg.start.latitude, targetSeg.start.longitude, targetSeg.end.latitude, targetSeg.end.longitude);
        for (int k = this.segments.size() - 10; k >= 0; k--) {
            this.segments.remove(k);
        }
    }

    private float maxSegmentLength() {
        // Needs a non-empty queue; callers run it only when more than five segments are queued.
        float maxDist = this.segments.get(0).distance;
        for (int i = 0; i < this.segments.size(); i++) {
            if (maxDist < this.segments.get(i).distance) {
                maxDist = this.segments.get(i).distance;
            }
        }
        return maxDist;
    }

    private void runNextSegment() {
        if (this.running) {
            return;
        }
        this.running = true;
        AnimationSegment seg;
        synchronized (this.segments) {
            // Null entries are skipped; an empty queue posts message 2, which sets running back to
            // false.
            while (true) {
                if (this.segments.size() != 0) {
                    seg = this.segments.remove(0);
                    this.currentSegment = seg;
                    if (seg != null) {
                        // After stop, the first segment popped is applied as a jump to its end and
                        // bearing, and message 2 then carries on with the rest.
                        if (this.pendingStop) {
                            synchronized (this.lock) {
                                if (this.marker != null) {
                                    AnimationSegment last = seg;
                                    this.marker.setRotation(last.endBearing);
                                    this.marker.setPosition(last.end);
                                }
                            }
                            sendMessage(2);
                            this.pendingStop = false;
                            return;
                        }
                    } else {
                        continue;
                    }
                } else {
                    sendMessage(2);
                    return;
                }
                break;
            }
        }
        animateSegment(seg.end, seg.endBearing, seg.durationMs);
    }

    private void animateSegment(final LatLng end, final float endBearing, final int durationMs) {
        // A missing end or marker, or a zero or negative duration, finishes the segment at once
        // without moving the marker.
        if (end == null || this.marker == null || durationMs <= 0) {
            sendMessage(2);
        } else {
            final AnimationSet animSet = new AnimationSet(true);
            synchronized (this.lock) {
                // The heading is set before the move starts, so the marker turns instantly and
                // then slides.
                this.marker.setRotation(endBearing);
            }
            animSet.addAnimation(new TranslateAnimation(end));
            animSet.addAnimation(new AlphaAnimation(1.0f, 1.0f));
            animSet.setDuration(durationMs);
            this.marker.setAnimation(animSet);
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                // Keeps a repeated finish callback from posting message 2 twice.
                private boolean done = false;

                @Override
                public final void onAnimationFinish2() {
                    if (this.done) {
                        return;
                    }
                    this.done = true;
                    // Snaps to the exact end point and bearing and detaches the listener before
                    // handing control back through message 2.
                    synchronized (MarkerAnimator.this.lock) {
                        if (MarkerAnimator.this.marker != null) {
                            MarkerAnimator.this.marker.setAnimationListener(null);
                            MarkerAnimator.this.marker.setRotation(endBearing);
                            MarkerAnimator.this.marker.setPosition(end);
                        }
                    }
                    MarkerAnimator.this.sendMessage(2);
                }

                @Override
                public final void onAnimationStart2() {
                }
            };
            this.marker.setAnimationListener(listener);
            this.marker.startAnimation();
        }
    }

    private void sendMessage(int type) {
        // At most one message per type is pending at a time; a duplicate is dropped, not queued.
        if (!this.handler.hasMessages(type)) {
            this.handler.sendEmptyMessage(type);
        }
    }
}
