/*
 * Plays a fireworks intro built from one AnimatorSet. Three light views rise from below the bottom
 * edge to a point above screen center and fade out. Five firework images then scale and fade in
 * from nothing at staggered times. init, run by every constructor, inflates the layout, places the
 * lights and schedules each animation relative to the end of transY2, the rise of light2. The set
 * starts only when addDialogAnimation adds the caller's four animators and calls start.
 */
package com.didichuxing.publicservice.kingflower;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvinia.rider.R;

public class FireworksView extends FrameLayout {

    private ImageView light1;
    private ImageView light2;
    private ImageView light3;
    /**
     * Display height in pixels, read once in init. It is the start y of each light and the base
     * for the burst height.
     */
    private int mScreenHeight;
    /**
     * Kept as a field because addDialogAnimation chains onto it. It runs from 0 to 560 ms, and
     * every other animation waits for its end.
     */
    private ObjectAnimator transY2;
    /**
     * Filled in init and completed and started by addDialogAnimation.
     */
    private AnimatorSet animatorSet;
    /**
     * Divisor of the screen height: 2 puts the base of the burst point at mid-screen.
     */
    public static final int factor = 2;

    public FireworksView(@NonNull Context context) {
        super(context);
        init();
    }

    public FireworksView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FireworksView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        //烟花绽放处位于屏幕中点上移 middle_distance_y 的位置
        int resultHeight = mScreenHeight / factor - getResources().getDimensionPixelSize(R.dimen.middle_distance_y);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_firework, this);
        light1 = rootView.findViewById(R.id.light1);
        light2 = rootView.findViewById(R.id.light2);
        light3 = rootView.findViewById(R.id.light3);
        // With y equal to the screen height, the lights sit just below the visible area until
        // their rise begins.
        light1.setY(mScreenHeight);
        light2.setY(mScreenHeight);
        light3.setY(mScreenHeight);
        ImageView img1 = rootView.findViewById(R.id.firework1);
        ImageView img2 = rootView.findViewById(R.id.firework2);
        ImageView img3 = rootView.findViewById(R.id.firework3);
        ImageView img4 = rootView.findViewById(R.id.firework4);
        ImageView img5 = rootView.findViewById(R.id.firework5);

        // All three lights travel the same path in 560 ms and fade in 320 ms. Only their start
        // times differ.
        transY2 = ObjectAnimator.ofFloat(light2, "y", mScreenHeight, resultHeight).setDuration(560);
        ObjectAnimator transYAlpha2 = ObjectAnimator.ofFloat(light2, "alpha", 1, 0).setDuration(320);

        ObjectAnimator transY1 = ObjectAnimator.ofFloat(light1, "y", mScreenHeight, resultHeight).setDuration(560);
        ObjectAnimator transYAlpha1 = ObjectAnimator.ofFloat(light1, "alpha", 1, 0).setDuration(320);

        ObjectAnimator transY3 = ObjectAnimator.ofFloat(light3, "y", mScreenHeight, resultHeight).setDuration(560);
        ObjectAnimator transYAlpha3 = ObjectAnimator.ofFloat(light3, "alpha", 1, 0).setDuration(320);

        animatorSet = new AnimatorSet();
        // The set's interpolator is applied to every child, so each motion and fade runs at
        // constant speed.
        animatorSet.setInterpolator(new LinearInterpolator());

        //镂空礼花盒弹出
        animatorSet.play(transY2);
        // Each play below is tied both to a delay counted from the set's start and to the end of
        // transY2, so it begins at the later of the two. E.g. after(400) with transY2 ending at
        // 560 starts this fade at 560, while after(720) starts at 720.
        animatorSet.play(transYAlpha2).after(400).after(transY2);
        //金色礼花绽放推出
        animatorSet.play(transY1).after(160).after(transY2);
        animatorSet.play(transYAlpha1).after(560).after(transY2);
        animatorSet.play(transY3).after(320).after(transY2);
        animatorSet.play(transYAlpha3).after(720).after(transY2);

        AnimatorSet fireSet = new AnimatorSet();
        fireSet.setInterpolator(new LinearInterpolator());
        //礼花绽放
        fireSet.setDuration(880);
        ObjectAnimator fsx1 = ObjectAnimator.ofFloat(img1, "scaleX", 0, 1).setDuration(880);
        ObjectAnimator fsy1 = ObjectAnimator.ofFloat(img1, "scaleY", 0, 1).setDuration(880);
        ObjectAnimator la1 = ObjectAnimator.ofFloat(img1, "alpha", 0, 1).setDuration(880);
        // The fireworks start at 880, 640, 800, 640 and 1040 ms, all past 560, so the delays alone
        // set the order: images 2 and 4 first, then 3, 1 and 5, each growing and fading in over
        // 880 ms.
        animatorSet.play(fsx1).with(fsy1).with(la1).after(880).after(transY2);

        ObjectAnimator fsx2 = ObjectAnimator.ofFloat(img2, "scaleX", 0, 1).setDuration(880);
        ObjectAnimator fsy2 = ObjectAnimator.ofFloat(img2, "scaleY", 0, 1).setDuration(880);
        ObjectAnimator la2 = ObjectAnimator.ofFloat(img2, "alpha", 0, 1).setDuration(880);
        animatorSet.play(fsx2).with(fsy2).with(la2).after(640).after(transY2);

        ObjectAnimator fsx3 = ObjectAnimator.ofFloat(img3, "scaleX", 0, 1).setDuration(880);
        ObjectAnimator fsy3 = ObjectAnimator.ofFloat(img3, "scaleY", 0, 1).setDuration(880);
        ObjectAnimator la3 = ObjectAnimator.ofFloat(img3, "alpha", 0, 1).setDuration(880);
        animatorSet.play(fsx3).with(fsy3).with(la3).after(800).after(transY2);

        ObjectAnimator fsx4 = ObjectAnimator.ofFloat(img4, "scaleX", 0, 1).setDuration(880);
        ObjectAnimator fsy4 = ObjectAnimator.ofFloat(img4, "scaleY", 0, 1).setDuration(880);
        ObjectAnimator la4 = ObjectAnimator.ofFloat(img4, "alpha", 0, 1).setDuration(880);
        animatorSet.play(fsx4).with(fsy4).with(la4).after(640).after(transY2);

        ObjectAnimator fsx5 = ObjectAnimator.ofFloat(img5, "scaleX", 0, 1).setDuration(880);
        ObjectAnimator fsy5 = ObjectAnimator.ofFloat(img5, "scaleY", 0, 1).setDuration(880);
        ObjectAnimator la5 = ObjectAnimator.ofFloat(img5, "alpha", 0, 1).setDuration(880);
        animatorSet.play(fsx5).with(fsy5).with(la5).after(1040).after(transY2);

    }

    /**
     * The four animators start together at 1280 ms. This call then starts the whole set, so it is
     * the one trigger for the intro and needs init to have run.
     */
    public void addDialogAnimation(ObjectAnimator objectAnimator1, ObjectAnimator objectAnimator2, ObjectAnimator objectAnimator3, ObjectAnimator objectAnimator4) {
        animatorSet.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3).with(objectAnimator4)
                .after(1280)
                .after(transY2);
        animatorSet.start();
    }
}
