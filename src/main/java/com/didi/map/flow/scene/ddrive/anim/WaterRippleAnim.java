/*
 * Runs two marker animations on a map. The first is a pin hop: the marker's offset rises and then
 * falls back, while a scale animator runs alongside. The second is a looping water ripple: two
 * halo markers grow and change alpha forever. startWaterRippleAnim stores its four looping
 * animators in public fields; isShown reads them to avoid drawing a second ripple, and
 * stopWaterRippleAnim cancels them before removing every marker under the ripple tag.
 */
package com.didi.map.flow.scene.ddrive.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.R;

public class WaterRippleAnim {
    /**
     * Holds the upward hop and the scale animator; null until startPinAnim runs.
     */
    public AnimatorSet pinAnimSet;
    /**
     * Looping scale and alpha animators for the first halo marker. The fields ending in 2 drive
     * the second marker, which starts with a longer delay so the two rings are out of phase.
     */
    public ValueAnimator rippleScaleAnim;
    public ValueAnimator rippleAlphaAnim;
    public ValueAnimator rippleScaleAnim2;
    public ValueAnimator rippleAlphaAnim2;

    /**
     * True from the moment the first ring's scale animator is started, including its start delay,
     * until it is cancelled. Because that animator repeats forever, it never ends on its own, so
     * only stopWaterRippleAnim makes this false again.
     */
    public boolean isShown() {
        return rippleScaleAnim != null && rippleScaleAnim.isStarted();
    }

    /**
     * The marker's offset moves from (0,0) to (0,-80) over 500 ms. A 200 ms animator, created once
     * that step ends, then brings it back to (0,0).
     */
    public void startPinAnim(final Marker marker, final LatLng latLng) {
        PointF from = new PointF(0, 0);
        PointF to = new PointF(0, -80);
        ValueAnimator translateUpAnim = new ValueAnimator();
        translateUpAnim.setDuration(500);
        translateUpAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        translateUpAnim.setObjectValues(from, to);
        translateUpAnim.setEvaluator(new MapPointFEvaluator1());
        translateUpAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() { //关键代码，监听过程，设置marker
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                marker.setOffset(pointF);
            }
        });
        translateUpAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Built only after the upward step finishes, so it is not part of pinAnimSet, and
                // it starts from the top point (0,-80).
                ValueAnimator translateDownAnim = new ValueAnimator();
                translateDownAnim.setDuration(200);
                translateDownAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                translateDownAnim.setObjectValues(to, from);
                translateDownAnim.setEvaluator(new MapPointFEvaluator1());
                translateDownAnim.start();
                translateDownAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                    PointF pointF = (PointF) animation.getAnimatedValue();
                    marker.setOffset(pointF);
                }
                });
            }
        });

        // Runs for 850 ms beside the 500 ms rise, so it outlasts the whole 700 ms up-and-down;
        // both of its key values are (1,1).
        PropertyValuesHolder scaleUp = PropertyValuesHolder.ofObject("scale", new MapPointFScaleEvaluator(),
                new PointF(1f, 1f),
                new PointF(1f, 1f));
        ValueAnimator scaleAnim = new ValueAnimator();
        scaleAnim.setDuration(850);
        scaleAnim.setValues(scaleUp);
        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                PointF scale = (PointF) animation.getAnimatedValue("scale");
                marker.setScale(scale);
            }
        });

        pinAnimSet = new AnimatorSet();
        pinAnimSet.play(translateUpAnim).with(scaleAnim);
        pinAnimSet.start();
    }

    /**
     * 开启水波纹动画
     *
     * @param map    地图
     * @param center 水波纹中心点
     * @param context
     *  @param delay 延迟播放的标记，true表示延迟600ms播放
     */
    public void startWaterRippleAnim(final Map map, final LatLng center, Context context, boolean delay) {
        if (map == null) {
            return;
        }
        // A ripple that is already running, or still waiting on its start delay, blocks a second
        // one, so repeated calls add no extra markers.
        if (isShown()) {
            return;//如果动画已经展示，不在重复绘制
        }

        // Both halo markers share these options and start hidden. Each becomes visible on its own
        // scale animator's first update, so nothing shows during a start delay.
        MarkerOptions options = new MarkerOptions()
                .position(center)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.wait_rsp_start_halo_map))
                .visible(false);

        // Both markers share one tag, so stopWaterRippleAnim can remove them with a single
        // removeElementGroupByTag call.
        final Marker marker1 = map.addMarker("tag_marker_water_ripple_view", options);
        final Marker marker2 = map.addMarker("tag_marker_water_ripple_view", options);
        // Returning here leaves the animator fields untouched, so isShown keeps its previous
        // answer.
        if (marker1 == null || marker2 == null) return;

        marker1.setAlpha(0f);
        marker2.setAlpha(0f);
        marker1.setScale(new PointF(0f,0f));
        marker2.setScale(new PointF(0f,0f));

        // Both rings get the same two holders. Each animator evaluates them against its own
        // fraction, so the rings differ only by start delay.
        PropertyValuesHolder scaleValuesHolder = PropertyValuesHolder.ofObject("scale", new MapPointFEvaluator(),
                new PointF(0f, 0f),
                new PointF(1f, 1f));

        final PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofObject("alpha", new MapHaloAlphaEvaluator(),
                0.3f,
                1f);

        rippleScaleAnim = new ValueAnimator();
        rippleScaleAnim.setDuration(4400);
        rippleScaleAnim.setValues(scaleValuesHolder);
        rippleScaleAnim.setInterpolator(new DecelerateInterpolator());
        rippleScaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                marker1.setVisible(true);
                PointF scale = (PointF) animation.getAnimatedValue("scale");
                marker1.setScale(scale);
            }
        });
        // With INFINITE repeat the ring loops until it is cancelled, and each 4400 ms cycle is one
        // ring's life.
        rippleScaleAnim.setRepeatCount(ObjectAnimator.INFINITE);

        rippleAlphaAnim = new ValueAnimator();
        rippleAlphaAnim.setDuration(4400);
        rippleAlphaAnim.setValues(alphaValuesHolder);
        rippleAlphaAnim.setInterpolator(new DecelerateInterpolator());
        rippleAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue("alpha");
                marker1.setAlpha(alpha);
            }
        });
        rippleAlphaAnim.setRepeatCount(ObjectAnimator.INFINITE);

        if (delay){
            rippleScaleAnim.setStartDelay(600);
            rippleAlphaAnim.setStartDelay(600);
        }

        rippleScaleAnim2 = new ValueAnimator();
        rippleScaleAnim2.setDuration(4400);
        rippleScaleAnim2.setValues(scaleValuesHolder);
        rippleScaleAnim2.setInterpolator(new DecelerateInterpolator());
        rippleScaleAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                marker2.setVisible(true);
                PointF scale = (PointF) animation.getAnimatedValue("scale");
                marker2.setScale(scale);
            }
        });
        rippleScaleAnim2.setRepeatCount(ObjectAnimator.INFINITE);

        rippleAlphaAnim2 = new ValueAnimator();
        rippleAlphaAnim2.setDuration(4400);
        rippleAlphaAnim2.setValues(alphaValuesHolder);
        rippleAlphaAnim2.setInterpolator(new DecelerateInterpolator());
        rippleAlphaAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue("alpha");
                marker2.setAlpha(alpha);
            }
        });
        rippleAlphaAnim2.setRepeatCount(ObjectAnimator.INFINITE);

        // The second ring always starts 2200 ms after the first, which is half of the 4400 ms
        // cycle. Without delay the rings start at 0 and 2200 ms; with delay they start at 600 and
        // 2800 ms. Either way, one ring is halfway through its growth when the other appears.
        if (delay){
            rippleScaleAnim2.setStartDelay(2800);
            rippleAlphaAnim2.setStartDelay(2800);
        } else {
            rippleScaleAnim2.setStartDelay(2200);
            rippleAlphaAnim2.setStartDelay(2200);
        }

        rippleScaleAnim.start();
        rippleAlphaAnim.start();

        rippleScaleAnim2.start();
        rippleAlphaAnim2.start();
    }

    /**
     * A null map returns before anything is cancelled. Each ripple pair is cancelled only when
     * both of its animators exist. Cancelling makes isStarted false, so isShown then reports false
     * and a new ripple can start. The markers are found by tag, not held in fields.
     */
    public void stopWaterRippleAnim(Map map) {
        if (null == map) {
            return;
        }

        if (rippleScaleAnim != null && rippleAlphaAnim != null) {
            rippleScaleAnim.cancel();
            rippleAlphaAnim.cancel();
        }

        if (rippleScaleAnim2 != null && rippleAlphaAnim2 != null) {
            rippleScaleAnim2.cancel();
            rippleAlphaAnim2.cancel();
        }

        if (pinAnimSet != null) {
            pinAnimSet.cancel();
        }

        map.removeElementGroupByTag("tag_marker_water_ripple_view");
    }
}
