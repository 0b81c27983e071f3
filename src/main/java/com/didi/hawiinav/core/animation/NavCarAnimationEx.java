/*
 * Feeds car-marker position fixes into a NavMultiPointAnimation bound to the given marker. The
 * constructor gives it an empty segment queue, a total duration of 10000, a lock object and a
 * main-looper handler. Each update turns one position and angle into a key point for addKeyPoints.
 * If the jump from the last fix is over 2000, queued segments are dropped and clearPending makes
 * the next segment snap into place instead of animating.
 */
package com.didi.hawiinav.core.animation;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;

import java.util.ArrayList;

/**
 * 导航车标Anim
 */
public class NavCarAnimationEx {
    public LatLng lastPosition = null;
    public final NavMultiPointAnimation animation;

    public NavCarAnimationEx(Marker localIcon) {
        NavMultiPointAnimation multiPointAnimation = new NavMultiPointAnimation();
        multiPointAnimation.points = new ArrayList<>();
        multiPointAnimation.duration = 10000;
        multiPointAnimation.lock = new byte[0];
        multiPointAnimation.animating = false;
        multiPointAnimation.currentParam = null;
        multiPointAnimation.handler = multiPointAnimation.new AnimHandler();
        multiPointAnimation.clearPending = false;
        multiPointAnimation.marker = localIcon;
        this.animation = multiPointAnimation;
    }

    /**
     * Total time budget that handler message 3 shares among queued segments; it takes effect the
     * next time that message runs.
     */
    public synchronized void setAnimationDuration(int duration) {
        this.animation.duration = duration;
    }

    public synchronized void update(LatLng newPosition, float newAngle) {
        if (newPosition == null) {
            return;
        }
        ArrayList<NavAnimationKeyPoint> keyPoints = new ArrayList();
        if (lastPosition != null && ((float) TransformUtil.distanceBetween(lastPosition.latitude, lastPosition.longitude, newPosition.latitude, newPosition.longitude)) > 2000.0f) {
            // 距离过远时丢弃未播放的点，下一个点直接跳过去
            synchronized (this.animation.points) {
                this.animation.points.clear();
                this.animation.clearPending = true;
            }
        }
        NavAnimationKeyPoint keyPointTemp = new NavAnimationKeyPoint();
        keyPointTemp.position = newPosition;
        keyPointTemp.angle = newAngle;
        keyPoints.add(keyPointTemp);
        this.animation.addKeyPoints(keyPoints);
        // Updated only after queuing, and null positions return earlier, so the next jump check
        // always measures from the last accepted fix.
        lastPosition = newPosition;
    }
}
