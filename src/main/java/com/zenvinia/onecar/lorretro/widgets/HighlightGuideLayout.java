/*
 * Draws a dimming overlay that leaves a rounded rectangle clear, with blurred edges, so one area
 * stands out. An optional target view is added as a child when the overlay attaches, and
 * updateHighlight can move the clear area and re-lay out that view. A click anywhere on the
 * overlay removes it from its parent, runs the dismiss callback and records a tracking event.
 */
package com.zenvinia.onecar.lorretro.widgets;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.utils.LogUtil;

public class HighlightGuideLayout extends FrameLayout {

    private Paint paint;
    private Rect highlightRect;
    private float cornerRadius = 0.0f;

    private LayoutParams contentParams = new LayoutParams(-2, -2);
    private View targetView;

    public interface OnGuideDismissCallback {
        void onGuideDismiss();
    }

    private OnGuideDismissCallback dismissCallback;

    public HighlightGuideLayout(Context context) {
        super(context);
        initPaint();
    }

    public HighlightGuideLayout(Context context, Rect highlightRect, float cornerRadius,
                                @Nullable View targetView, @Nullable LayoutParams contentParams,
                                @Nullable OnGuideDismissCallback dismissCallback) {
        super(context);

        this.dismissCallback = dismissCallback;

        this.highlightRect = highlightRect;
        this.cornerRadius = cornerRadius;
        this.targetView = targetView;
        // A null contentParams keeps the default WRAP_CONTENT params.
        if (contentParams != null) {
            this.contentParams = contentParams;
        }
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // CLEAR erases whatever the round rect covers, which punches the hole in the dim fill
        // drawn first in onDraw.
        PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(pdMode);

        BlurMaskFilter mBitampBlurMask = new BlurMaskFilter(10f, BlurMaskFilter.Blur.INNER);
        paint.setMaskFilter(mBitampBlurMask);

        // A software layer gives the view its own offscreen buffer, so CLEAR erases only this
        // view's fill, and the blur mask filter is drawn in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // ViewGroups skip onDraw by default; without this the overlay would never paint.
        setWillNotDraw(false);

        setOnClickListener(this::onLayoutClicked);
    }

    private void onLayoutClicked(View view) {
        // Removing the view and running the callback happen only when the parent is a ViewGroup;
        // the event is tracked in every case.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            if (dismissCallback != null) {
                dismissCallback.onGuideDismiss();
            }
        }
        LorreTroOmegaHelper.trackEvent("kf_home_guidance_ck");
    }

    public final void updateHighlight(@NonNull Rect rect, @Nullable LayoutParams params) {
        // Redraws only when the rect differs; a null current rect always counts as different. The
        // params are applied whatever the rect does.
        if (!rect.equals(this.highlightRect)) {
            this.highlightRect = rect;
            invalidate();
        }
        if (targetView != null && params != null) {
            targetView.setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.log("FormAddressView onDraw");

        // ARGB black at alpha 0x82, which is 130 of 255, about 51 percent opacity.
        int color = 0x82000000;
        canvas.drawColor(color);
        // With no rect the whole view stays dimmed.
        if (highlightRect != null) {
            canvas.drawRoundRect(highlightRect.left, highlightRect.top,
                    highlightRect.right, highlightRect.bottom, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.log("FormAddressView onAttachedToWindow");
        addTargetView();
    }

    private void addTargetView() {
        // targetView is added on attach unless it is already a child, using contentParams
        // (WRAP_CONTENT both ways unless given).
        if (targetView != null && targetView.getParent() != this) {
            addView(targetView, contentParams);
        }
    }
}
