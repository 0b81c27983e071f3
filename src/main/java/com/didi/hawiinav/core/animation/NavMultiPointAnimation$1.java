/*
 * Finish listener that playNext attaches to each marker animation. When the animation ends, it
 * detaches itself under the lock, pins the marker to the segment's target angle and position, and
 * posts message 2 so the next queued segment can play.
 */
package com.didi.hawiinav.core.animation;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.animation.Animation;

class NavMultiPointAnimation$1 implements Animation.AnimationListener {
    public final NavMultiPointAnimation animation;
    public final float angle;
    public final LatLng endPosition;
    public boolean ended;

    public NavMultiPointAnimation$1(NavMultiPointAnimation animation, float angle, LatLng endPosition) {
        this.animation = animation;
        this.angle = angle;
        this.endPosition = endPosition;
        ended = false;
    }

    @Override
    public final void onAnimationFinish2() {
        // The ended flag makes a repeated finish callback do nothing, so the pose is pinned and
        // message 2 posted once.
        if (ended) {
            return;
        }
        ended = true;
        // 动画结束后将车标固定到目标位置和角度
        synchronized (animation.lock) {
            Marker marker = animation.marker;
            if (marker != null) {
                marker.setAnimationListener(null);
                animation.marker.setRotateAngle(angle);
                animation.marker.setPosition(this.endPosition);
            }
        }
        animation.scheduleMessage(2);
    }

    @Override
    public final void onAnimationStart2() {}
}
