package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The animations laid over VoteViewLayout: thumbs up, thumbs down and the report button hint.
 */
public class VoteViewLottieLayout extends FrameLayout {
    private final LottieAnimationView thumbsUpView;
    private final LottieAnimationView thumbsDownView;
    private final LottieAnimationView reportOpenView;

    public VoteViewLottieLayout(Context context) {
        this(context, null);
    }

    public VoteViewLottieLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbsUpView = addAnimation(context);
        thumbsDownView = addAnimation(context);
        reportOpenView = addAnimation(context);
    }

    private LottieAnimationView addAnimation(Context context) {
        LottieAnimationView view = new LottieAnimationView(context);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static void play(LottieAnimationView view) {
        view.setVisibility(View.VISIBLE);
        view.playAnimation();
    }

    public void startThumbsUpAnim() {
        play(thumbsUpView);
    }

    public void startThumbsDownAnim() {
        play(thumbsDownView);
    }

    public void startReportOpenAnim() {
        play(reportOpenView);
    }

    public void setReportOpenAnimVisibility(int visibility) {
        reportOpenView.setVisibility(visibility);
    }

    public void cancelAnimation() {
        thumbsUpView.cancelAnimation();
        thumbsDownView.cancelAnimation();
        reportOpenView.cancelAnimation();
    }
}
