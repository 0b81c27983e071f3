/*
 * Shows a subsidy made of timed stages as a progress bar, an arrow, a moving icon and a horizontal
 * list of stage items. showSubsidy finds the stage that contains subsidy.currentTime and starts
 * that stage's countdown title. Once both the subsidy and the arrow view's measured width are
 * known, setupList builds the list and animates the rest of the current stage. The end of each
 * stage animation plays the adapter's open animation for that item, shows the finish texts and
 * chains the next stage; the end state replaces the progress views. Times are in seconds and are
 * scaled by 1000 for animators and timers.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.onecar.lorretro.component.waitgeneraterorder.view.ScrollingImageView;
import com.zenvinia.onecar.lorretro.component.waitgeneraterorder.view.WaitOrderProgressBar;
import com.zenvinia.onecar.lorretro.component.waitrspcard.adapter.WaitRedEnvelopeAdapter;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.lorretro.utils.LorreTroUtils;
import com.zenvinia.onecar.lorretro.utils.TimeConvertUtils;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.model.response.SubsidyStageData;
import com.zenvinia.travel.psnger.model.response.wait.WaitingSubsidy;

import java.util.HashMap;

public class RedEnvelopeView extends FrameLayout implements IWaitView<WaitingSubsidy> {

    /**
     * Index into subsidy.stages of the running stage; -1 means showSubsidy found no stage with
     * time left.
     */
    private int currentStage = -1;
    /**
     * Offset in seconds from the subsidy start at which currentStage began; getStagePassTime
     * subtracts it from currentTime.
     */
    private int stageStartTime;
    private CountDownTimer countDownTimer;
    /**
     * Measured width of arrowView in pixels; it stays 0 until a layout pass gives the arrow a real
     * width.
     */
    private int measuredWidth;
    /**
     * Pixel width of one stage on the icon track, measuredWidth divided by the stage count; for
     * example, 300 px and 3 stages give 100.
     */
    private float totalProgressWidth;
    /**
     * Share of the 0 to 100 progress value per stage, for example 33.33 with 3 stages; the bar and
     * arrow values are stage positions times this.
     */
    private float stageWidth;
    /**
     * Fraction of currentStage already elapsed when showSubsidy ran, kept to two decimals.
     */
    private float stageProgress;
    private ValueAnimator progressAnimator;
    private WaitingSubsidy subsidy;
    private boolean isGuarantee;

    private Context context;
    private View rootView;
    private RelativeLayout cashBackLayout;
    private TextView titleView;
    private TextView contentView;
    private WaitOrderProgressBar progressBar;
    private ScrollingImageView arrowView;
    private LottieAnimationView progressIcon;
    private RecyclerView recyclerView;
    private LottieAnimationView finishLogoPrevious;
    private LottieAnimationView finishLogo;
    private LottieAnimationView insuranceFinishLogo;

    private LinearLayoutManager layoutManager;
    private WaitRedEnvelopeAdapter adapter;

    public RedEnvelopeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.wait_red_envelope_layout, this);
        cashBackLayout = rootView.findViewById(R.id.cash_back_layout);
        titleView = rootView.findViewById(R.id.cash_back_title);
        contentView = rootView.findViewById(R.id.wait_red_envelope_content);
        progressBar = rootView.findViewById(R.id.cash_back_progress);
        arrowView = rootView.findViewById(R.id.cash_back_arrow);
        progressIcon = rootView.findViewById(R.id.cash_back_progress_icon);
        // The progress icon loops from construction on; only showEndState hides it.
        progressIcon.setRepeatCount(ValueAnimator.INFINITE);
        progressIcon.playAnimation();
        recyclerView = rootView.findViewById(R.id.red_envelope_cash_back);
        finishLogoPrevious = rootView.findViewById(R.id.cash_back_finish_logo_previous);
        finishLogo = rootView.findViewById(R.id.cash_back_finish_logo);
        insuranceFinishLogo = rootView.findViewById(R.id.insurance_finish_logo);
        // Waits for the first layout in which arrowView has a non-zero width, then removes itself
        // so it runs once, hands the width to the progress bar and tries setupList, which still
        // does nothing if no subsidy has arrived.
        arrowView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                measuredWidth = arrowView.getMeasuredWidth();
                if (measuredWidth != 0) {
                    arrowView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    progressBar.setProgressBarWidth(measuredWidth);
                    setupList();
                }
            }
        });
    }

    public final void showSubsidy(WaitingSubsidy subsidy) {
        setVisibility(View.VISIBLE);
        this.subsidy = subsidy;
        isGuarantee = this.subsidy.isGuarantee;
        cashBackLayout.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        // Adds up the stage periods until the running total passes currentTime. With periods 30,
        // 60, 90 and currentTime 50, the total after stage 0 is 30 (not past 50) and after stage 1
        // it is 90, so currentStage becomes 1 and stageStartTime 30. A currentTime of 180 or more,
        // or an empty stage list, leaves currentStage at -1.
        int totalTime = 0;
        for (int i = 0; i < this.subsidy.stages.size(); i++) {
            totalTime += this.subsidy.stages.get(i).period;
            if (this.subsidy.currentTime < totalTime) {
                stageStartTime = totalTime - this.subsidy.stages.get(i).period;
                currentStage = i;
                break;
            }
        }
        if (currentStage == -1) {
            showEndState();
            return;
        }
        SubsidyStageData stageData = this.subsidy.stages.get(currentStage);
        // Continuing the example, 20 of 60 seconds have passed, so stageProgress is 0.33 and the
        // title counts down from 40 seconds.
        stageProgress = LorreTroUtils.divide2(getStagePassTime(), stageData.period, 2);
        showStage(stageData.title, stageData.subTitle, stageData.period - getStagePassTime());
        // Builds the list now if the width is already measured; otherwise the layout listener does
        // it later.
        setupList();
    }

    private void showStage(String title, String content, int countdownSeconds) {
        // A non-positive countdown shows the title as fixed highlighted text; a positive one goes
        // to startCountdown, which rewrites the title every second.
        if (countdownSeconds <= 0) {
            titleView.setText(HighlightUtil.highlightWithColor((CharSequence) title, ResourcesHelper.a(context, R.color.color_FE01A2)));
        } else {
            startCountdown(title, countdownSeconds);
        }
        contentView.setText(HighlightUtil.highlightWithColor((CharSequence) content, ResourcesHelper.a(context, R.color.color_FE01A2)));
    }

    private void setupList() {
        // Needs both the measured width and a subsidy; it is called from the layout listener and
        // from showSubsidy, and whichever of the two comes second does the work.
        if (measuredWidth == 0 || subsidy == null) {
            return;
        }
        totalProgressWidth = LorreTroUtils.divide2(measuredWidth, subsidy.stages.size(), 2);
        stageWidth = LorreTroUtils.divide2(100.0F, subsidy.stages.size(), 2);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WaitRedEnvelopeAdapter(context, subsidy.stages, measuredWidth, currentStage, isGuarantee);
        recyclerView.setAdapter(adapter);
        animateCurrentStage();
    }

    /**
     * Animates from the elapsed point of the current stage to its end over the remaining seconds;
     * in the example, from stage position 1.33 to 2 over 40 seconds.
     */
    private void animateCurrentStage() {
        SubsidyStageData currentStageData = subsidy.stages.get(currentStage);
        int stagePassTime = getStagePassTime();
        animateStage(currentStage + stageProgress, currentStage + 1,
                currentStageData.period - stagePassTime);
    }

    private int getStagePassTime() {
        return subsidy.currentTime - stageStartTime;
    }

    /**
     * from and to are stage positions, where a whole number marks a stage boundary; with 3 stages
     * and a 300 px arrow, 1.33 to 2 maps to progress 44.33 to 66.66 and icon translation 133 to
     * 200 px.
     */
    private void animateStage(float from, float to, int duration) {
        animateProgress(stageWidth * from, stageWidth * to, duration);
        animateIcon(from * totalProgressWidth, to * totalProgressWidth, duration);
    }

    private void animateProgress(float from, float to, int duration) {
        progressAnimator = ValueAnimator.ofFloat(from, to);
        // duration is in seconds, so it is scaled to milliseconds.
        progressAnimator.setDuration(duration * 1000);
        progressAnimator.addUpdateListener(animation -> onProgressUpdate(animation));
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the finished stage's item is not laid out, tech_kf_end_animation_fail is
                // logged with this animation's start, end, duration and stage before the code
                // carries on.
                if (layoutManager.findViewByPosition(currentStage) == null) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("start", from);
                    params.put("end", to);
                    params.put("duration", duration);
                    params.put("current_page", currentStage);
                    LorreTroOmegaHelper.trackOrderEventWithParams("tech_kf_end_animation_fail", params);
                }
                // Captured before currentStage moves on, for the bounds checks below and in
                // showStageUpTo.
                final int size = subsidy.stages.size();
                // startOpenAnimation receives showEnd, which leads to showEndState, as its
                // callback; the finish title and subtitle are then shown with countdown 0, so they
                // stay fixed.
                adapter.startOpenAnimation(layoutManager.findViewByPosition(currentStage), () -> {
                    showEnd();
                }, currentStage);
                showStage(subsidy.stages.get(currentStage).titleFinish, subsidy.stages.get(currentStage).subTitleFinish, 0);
                // Moves to the next stage, which is animated from its start boundary over its full
                // period; after the last stage nothing more is animated.
                currentStage++;
                if (currentStage < size) {
                    animateStage(currentStage, currentStage + 1, subsidy.stages.get(currentStage).period);
                }
                // showStageUpTo shows the next stage's texts with a countdown of period - 1, and
                // it checks currentStage again so nothing is shown after the last stage.
                UiThreadHandler.a(() -> { showStageUpTo(size); }, 1000L);
            }

            private void showEnd() {
                showEndState();
            }

            private void showStageUpTo(int size) {
                if (currentStage < size) {
                    SubsidyStageData nextStage = subsidy.stages.get(currentStage);
                    showStage(nextStage.title, nextStage.subTitle, nextStage.period - 1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        progressAnimator.start();
    }

    /**
     * The bar and the arrow both follow the same 0 to 100 value.
     */
    private void onProgressUpdate(ValueAnimator animation) {
        float current = (float) animation.getAnimatedValue();
        progressBar.setProgress(current);
        arrowView.setProgress(current);
    }

    private void showEndState() {
        // The end title and finish logo appear only when subsidyEndData is present; the progress
        // views are hidden either way.
        if (subsidy.subsidyEndData != null) {
            titleView.setText(HighlightUtil.highlightWithColor((CharSequence) subsidy.subsidyEndData.title,
                    ResourcesHelper.a(context, R.color.color_FE01A2)));
            showFinishLogo();
        }
        contentView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        arrowView.setVisibility(View.GONE);
        progressIcon.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showFinishLogo() {
        // Guarantee subsidies loop the bigbox animation in insuranceFinishLogo; others play
        // finishLogoPrevious once and, when it ends, swap in finishLogo on a loop.
        if (isGuarantee) {
            finishLogoPrevious.setVisibility(View.GONE);
            finishLogo.setVisibility(View.GONE);
            insuranceFinishLogo.setVisibility(View.VISIBLE);
            insuranceFinishLogo.setRepeatCount(ValueAnimator.INFINITE);
            insuranceFinishLogo.setAnimation(R.raw.bigbox);
            insuranceFinishLogo.playAnimation();
        } else {
            insuranceFinishLogo.setVisibility(View.GONE);
            finishLogoPrevious.setVisibility(View.VISIBLE);
            finishLogoPrevious.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finishLogoPrevious.setVisibility(View.GONE);
                    finishLogo.setVisibility(View.VISIBLE);
                    finishLogo.setRepeatCount(ValueAnimator.INFINITE);
                    finishLogo.playAnimation();
                }
            });
            finishLogoPrevious.playAnimation();
        }

    }

    private void startCountdown(String title, int countdownSeconds) {
        // An empty title starts no timer and leaves titleView as it was.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Ticks every second, and each tick rewrites the title with the remaining time; onFinish
        // leaves the last text in place.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                titleView.setText(HighlightUtil.highlightWithColor((CharSequence) formatCountdown(title, millisUntilFinished),
                        ResourcesHelper.a(context, R.color.color_FE01A2)));
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    private String formatCountdown(String title, long millisUntilFinished) {
        // title is used as the format pattern, so its placeholder receives the remaining time as
        // formatted by TimeConvertUtils.
        return String.format(title, TimeConvertUtils.formatChineseDuration(millisUntilFinished));
    }

    private void animateIcon(float from, float to, int duration) {
        // Moves the progress icon along translationX, in pixels, over the same duration as the
        // progress bar.
        ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(progressIcon, "translationX", from, to);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration * 1000);
        animatorSet.play(iconAnimator);
        animatorSet.start();
    }

    /**
     * Removing the listeners stops progress updates and the end-of-stage chain for the latest
     * progress animator only; the countdown cancelled is the latest one started by startCountdown.
     */
    public final void cancelAnimations() {
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.removeAllListeners();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
