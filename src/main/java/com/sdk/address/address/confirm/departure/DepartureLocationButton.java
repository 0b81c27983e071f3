/*
 * Drives a location button that animates among three styles: normal with the plain icon, abnormal
 * with its own icon and a text label, and operation with an alternate icon. initView measures the
 * text once and derives the two target widths. Each switch method updates styleState and the
 * container margin, cancels any running set, swaps icon visibility, and plays width, scale, alpha
 * and text animators together. Only the width animators change layout, by rewriting the button's
 * own layout width on each frame.
 */
package com.sdk.address.address.confirm.departure;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;

public class DepartureLocationButton extends FrameLayout {

    /**
     * Only the normal state is public; styleState starts in it, and isNormalState compares against
     * it.
     */
    public static final int STATE_NORMAL = 0;
    private static final int STATE_ABNORMAL = 1;
    private static final int STATE_OPERATION = 2;
    private FrameLayout containerView;
    private TextView contentView;
    private AppCompatImageView normalIcon;
    private AppCompatImageView normalOptIcon;
    private AppCompatImageView abnormalIcon;
    /**
     * Holds the current set. Each switch cancels it if it is running before replacing it, so only
     * one transition drives the views at a time.
     */
    private AnimatorSet animatorSet;

    /**
     * These are used as layout widths in pixels, not view translations, by the width animators.
     */
    private int normalTranslation = 0;
    private int abnormalTranslation = 0;

    private int styleState = STATE_NORMAL;

    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#444444");
    private static final int ABNORMAL_TEXT_COLOR = Color.parseColor("#FF7B7B");


    public DepartureLocationButton(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DepartureLocationButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DepartureLocationButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DepartureLocationButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_location_button, this);
        containerView = findViewById(R.id.fl_btn_container);
        normalIcon = findViewById(R.id.iv_location_icon_normal);
        normalOptIcon = findViewById(R.id.iv_location_icon_normal_opt);
        abnormalIcon = findViewById(R.id.iv_location_icon_abnormal);
        contentView = findViewById(R.id.tv_content);

        //测量文字宽度
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Both specs are UNSPECIFIED, so the measured width is the text's natural width at
        // inflation time; a later text change does not update abnormalTranslation.
        contentView.measure(w, h);
        int textWidth = contentView.getMeasuredWidth();
        int padding = PoiSelectUtils.dip2px(context, 9);
        int padding2 = PoiSelectUtils.dip2px(context, 4);
        int icon = PoiSelectUtils.dip2px(context, 18);
        int shadowSpread = PoiSelectUtils.dip2px(context, 7);
        // In dp terms, normal is 9 + 18 + 9 + 7 = 43 dp, and abnormal is 9 + 18 + 4 + text + 9 + 7
        // = 47 dp plus the text width. With 40 dp of text, abnormal is 87 dp.
        normalTranslation = padding + icon + padding + shadowSpread;
        abnormalTranslation = padding + icon + padding2 + textWidth + padding + shadowSpread;

        isNormalState();
    }

    /**
     * Each of the four ValueAnimator factories runs 250 ms with linear timing and applies each
     * frame's value directly to one target.
     */
    private ValueAnimator createOffsetAnimator(float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(250);
        animator.setInterpolator(new LinearInterpolator());
        // The offset value scales the operation icon in and out.
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            normalOptIcon.setScaleX(value);
            normalOptIcon.setScaleY(value);
        });
        return animator;
    }

    /**
     * Shrinks or grows normalIcon about its pivot on both axes.
     */
    private ValueAnimator createScaleAnimator(float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(250);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            normalIcon.setScaleX(value);
            normalIcon.setScaleY(value);
        });
        return animator;
    }

    /**
     * Drives only abnormalIcon's alpha.
     */
    private ValueAnimator createAlphaAnimator(float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(250);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> abnormalIcon.setAlpha((float) animation.getAnimatedValue()));
        return animator;
    }

    private ValueAnimator createWidthAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(250);
        animator.setInterpolator(new LinearInterpolator());
        // The button's width follows the animated value.
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Until the button has layout params, frames are skipped and the width stays as it
            // was.
            if (params != null) {
                params.width = (int) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        return animator;
    }

    /**
     * Runs from 100 to 300 ms into a 250 ms transition, so the text finishes fading after the
     * width settles. switchNormalStyle reverses it with setFloatValues.
     */
    private ObjectAnimator createContentFadeInAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "alpha", 0.0f, 1.0f);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(100);
        return animator;
    }

    /**
     * Ends at 250 ms, like the width animators: a 100 ms delay plus 150 ms.
     */
    private ObjectAnimator createContentSlideAnimator(int start, int end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationX", start, end);
        animator.setDuration(150);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(100);
        return animator;
    }

    public boolean isNormalState() {
        return styleState == STATE_NORMAL;
    }

    /**
     * 切换到异常样式
     */
    public void switchAbnormalStyle() {
        // Repeat calls return early, so a running transition isn't restarted.
        if (styleState == STATE_ABNORMAL) {
            return;
        }
        // After the early return, styleState is normal or operation, so start is normalTranslation
        // here; both of those states use that width.
        int start = styleState == STATE_ABNORMAL ? abnormalTranslation : normalTranslation;
        styleState = STATE_ABNORMAL;

        LinearLayout.LayoutParams contentViewParams = (LinearLayout.LayoutParams) containerView.getLayoutParams();
        // The container's right margin is 4 dp in the abnormal and operation styles and 9 dp in
        // normal; the cast needs LinearLayout params.
        contentViewParams.rightMargin = PoiSelectUtils.dip2px(getContext(), 4);
        containerView.setLayoutParams(contentViewParams);
        // The text is made visible before the set starts, so its fade-in and slide can be seen.
        contentView.setVisibility(VISIBLE);

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        ValueAnimator translationAnimator = createWidthAnimator(start, abnormalTranslation);
        abnormalIcon.setVisibility(VISIBLE);
        normalIcon.setVisibility(GONE);
        normalOptIcon.setVisibility(GONE);

        ValueAnimator alphaAnimator = createAlphaAnimator(0.0f, 1.0f);
        ValueAnimator scaleAnimator = createScaleAnimator(1.0f, 0.0f);
        ValueAnimator offsetAnimator = createOffsetAnimator(1.0f, 0.0f);
        ObjectAnimator contentFadeInAnimator = createContentFadeInAnimator();
        // The text slides in from abnormalTranslation minus 9 dp to its resting place at 0, e.g.
        // from 78 dp when abnormalTranslation is 87 dp.
        ObjectAnimator slideAnimator = createContentSlideAnimator(abnormalTranslation - PoiSelectUtils.dip2px(getContext(), 9), 0);
        animatorSet.playTogether(translationAnimator, scaleAnimator, alphaAnimator, offsetAnimator,
                contentFadeInAnimator, slideAnimator);
        animatorSet.start();
    }

    /**
     * 切换到正常状态
     */
    public void switchNormalStyle() {
        if (styleState == STATE_NORMAL) {
            return;
        }
        // From abnormal, the width shrinks from abnormalTranslation; from operation, start equals
        // the end, so the width stays put.
        int start = styleState == STATE_ABNORMAL ? abnormalTranslation : normalTranslation;
        styleState = STATE_NORMAL;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerView.getLayoutParams();
        params.rightMargin = PoiSelectUtils.dip2px(getContext(), 9);
        containerView.setLayoutParams(params);
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        ValueAnimator translationAnimator = createWidthAnimator(start, normalTranslation);
        // The text is hidden only after the width animation ends, and only if styleState is still
        // normal at that moment.
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (styleState == STATE_NORMAL) {
                    contentView.setVisibility(GONE);
                }
            }
        });
        normalIcon.setVisibility(VISIBLE);
        normalOptIcon.setVisibility(GONE);
        abnormalIcon.setVisibility(GONE);

        ValueAnimator scaleAnimator = createScaleAnimator(0.0f, 1.0f);
        ValueAnimator alphaAnimator = createAlphaAnimator(1.0f, 0.0f);
        // Going from 1 to 1 holds normalOptIcon at full scale, which resets the zero scale that an
        // abnormal switch leaves on it.
        ValueAnimator offsetAnimator = createOffsetAnimator(1.0f, 1.0f);
        ObjectAnimator contentAlphaAnimator = createContentFadeInAnimator();
        // The fade-in animator is reused with its values reversed, so the text fades out over the
        // same 200 ms window.
        contentAlphaAnimator.setFloatValues(1.0f, 0.0f);
        // The text slides back out to the right by the same distance it came in.
        ObjectAnimator contentTranslationXAnimator = createContentSlideAnimator(0, abnormalTranslation - PoiSelectUtils.dip2px(getContext(), 9));
        animatorSet.playTogether(translationAnimator, scaleAnimator, alphaAnimator,
                offsetAnimator, contentAlphaAnimator, contentTranslationXAnimator);
        animatorSet.start();
    }

    public void switchOperationStyle() {
        if (styleState == STATE_OPERATION) {
            return;
        }
        // From abnormal, the width shrinks to normalTranslation; from normal, it stays, since both
        // use that width.
        int start = styleState == STATE_ABNORMAL ? abnormalTranslation : normalTranslation;
        styleState = STATE_OPERATION;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerView.getLayoutParams();
        params.rightMargin = PoiSelectUtils.dip2px(getContext(), 4);
        containerView.setLayoutParams(params);
        // The text is hidden at once here rather than after a fade.
        contentView.setVisibility(GONE);
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        ValueAnimator translationAnimator = createWidthAnimator(start, normalTranslation);
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the text only if the button has since been switched to normal.
                if (styleState == STATE_NORMAL) {
                    contentView.setVisibility(GONE);
                }
            }
        });
        normalOptIcon.setVisibility(VISIBLE);
        abnormalIcon.setVisibility(GONE);
        normalIcon.setVisibility(GONE);

        // The operation icon grows from 0 to full size while the plain icon shrinks and the
        // abnormal icon fades out.
        ValueAnimator offsetAnimator = createOffsetAnimator(0.0f, 1.0f);
        ValueAnimator scaleAnimator = createScaleAnimator(1.0f, 0.0f);
        ValueAnimator alphaAnimator = createAlphaAnimator(1.0f, 0.0f);
        ObjectAnimator contentAlphaAnimator = createContentFadeInAnimator();
        ObjectAnimator contentTranslationXAnimator = createContentSlideAnimator(abnormalTranslation - PoiSelectUtils.dip2px(getContext(), 9), 0);
        animatorSet.playTogether(scaleAnimator, translationAnimator, alphaAnimator,
                offsetAnimator, contentAlphaAnimator, contentTranslationXAnimator);
        animatorSet.start();
    }
}
