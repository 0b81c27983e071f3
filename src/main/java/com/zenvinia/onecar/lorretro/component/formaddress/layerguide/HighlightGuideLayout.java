/*
 * Provides a guide overlay that fills itself with a dark translucent color and erases a rounded
 * rectangle, so the highlighted area shows through. On attachment to a window it adds an optional
 * target view and a hand icon, then bobs the hand up and down endlessly just below the highlight's
 * top edge. A click anywhere removes the overlay from its parent, stops the hand and reports the
 * dismissal as a click. setHighlight moves the cut-out, target view and hand together.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.layerguide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.util.ResourcesHelper;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;

public class HighlightGuideLayout extends FrameLayout {
    private Rect highlightRect;
    private float cornerRadius = 0;
    private Paint paint;
    private ImageView handIcon;
    private ValueAnimator handAnimator;
    private int handTopMargin;
    /**
     * Defaults to WRAP_CONTENT in both directions unless the constructor is given other params.
     */
    private LayoutParams highlightParams = new LayoutParams(-2, -2);
    private View targetView;
    private OnGuideDismissCallback dismissCallback;

    public HighlightGuideLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public HighlightGuideLayout(Context context, Rect highLightRect, float cornerRadius, @Nullable View targetView, @Nullable LayoutParams highlightParams, @Nullable OnGuideDismissCallback listener) {
        super(context);
        dismissCallback = listener;
        highlightRect = highLightRect;
        this.cornerRadius = cornerRadius;
        this.targetView = targetView;
        if (highlightParams != null) {
            this.highlightParams = highlightParams;
        }
        initLayout(context);
    }

    private void initLayout(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        // The CLEAR mode erases pixels under whatever this paint draws, punching the highlight
        // hole; the inner blur softens the hole's edge over a 10-pixel radius.
        Xfermode x = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(x);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER);
        paint.setMaskFilter(blurMaskFilter);

        // A software layer gives the CLEAR paint this view's own offscreen pixels to erase.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default; without this, neither the dark fill nor the hole
        // would appear.
        setWillNotDraw(false);
        setOnClickListener(this::onDismissClick);

        handIcon = new ImageView(context);
        handIcon.setImageResource(R.drawable.kf_icon_guide_hand);
        handTopMargin = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.home_address_hand_icon_margin_top);
    }

    private void onDismissClick(View view) {
        // Runs only when the parent is a ViewGroup, so a detached overlay ignores clicks.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            handAnimator.cancel();
            if (dismissCallback != null) {
                dismissCallback.onGuideDismiss(true);
            }
        }
    }

    public final void setHighlight(@NonNull Rect rect, @Nullable FrameLayout.LayoutParams layoutParams) {
        // Redraws only when the rectangle actually changes.
        if (!highlightRect.equals(rect)) {
            highlightRect = rect;
            invalidate();
        }
        if (targetView != null && layoutParams != null) {
            targetView.setLayoutParams(layoutParams);
        }
        // The hand has FrameLayout params only after addHandView added it, so this expects the
        // overlay to be attached already.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) handIcon.getLayoutParams();
        params.topMargin = rect.top + handTopMargin;
        handIcon.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ARGB color with alpha 0xBF (191 of 255), about 75% opaque, drawn before the hole is
        // erased.
        canvas.drawColor(0xBF000535);
        if (highlightRect != null) {
            canvas.drawRoundRect(highlightRect.left, highlightRect.top, highlightRect.right, highlightRect.bottom, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.logDebug("FormAddressView onAttachedToWindow");
        // The target view is added before the hand, so the hand is drawn above it.
        addTargetView();
        addHandView();
    }

    private void addHandView() {
        if (handIcon == null) {
            return;
        }
        // Removing first lets a re-attach add the same child again without it already having a
        // parent.
        if (indexOfChild(handIcon) >= 0) {
            removeView(handIcon);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.topMargin = highlightRect.top + handTopMargin;
        addView(handIcon, params);
        startHandAnimation(params);
    }

    // 开启手的动效
    private void startHandAnimation(FrameLayout.LayoutParams params) {
        if (handAnimator != null) {
            handAnimator.cancel();
            handAnimator = null;
        }
        // Each cycle goes 0 to 30 px in 220 ms and back, starting after 800 ms. With top 200 and
        // handTopMargin m, the top margin swings between 200+m and 170+m.
        handAnimator = ValueAnimator.ofInt(0, 30);
        handAnimator.addUpdateListener(valueAnimator -> updateHandPosition(params, valueAnimator));
        handAnimator.setDuration(220);
        handAnimator.setStartDelay(800);
        handAnimator.setRepeatCount(ValueAnimator.INFINITE);
        handAnimator.setRepeatMode(ValueAnimator.REVERSE);
        handAnimator.start();
    }

    private void updateHandPosition(FrameLayout.LayoutParams params, ValueAnimator valueAnimator) {
        int animatorValue = (Integer) valueAnimator.getAnimatedValue();
        // Reads highlightRect on every frame, so a rectangle set later by setHighlight moves the
        // bobbing hand too.
        params.topMargin = highlightRect.top + handTopMargin - animatorValue;
        handIcon.setLayoutParams(params);
    }

    private void addTargetView() {
        if (targetView == null) {
            return;
        }
        if (indexOfChild(targetView) >= 0) {
            removeView(targetView);
        }
        addView(targetView, highlightParams);
    }

    /**
     * Clearing the reference lets a later attach build a fresh animator.
     */
    public final void cancelAnimation() {
        if (handAnimator != null) {
            handAnimator.cancel();
            handAnimator = null;
        }
    }

    public interface OnGuideDismissCallback {
        /**
         * byClick is true when the dismissal came from a tap on the overlay.
         */
        void onGuideDismiss(boolean byClick);
    }
}
