package com.didi.security.diface;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.StringRes;

/**
 * Face detection mask: the screen is covered in the background colour (white by default; the
 * colourful liveness changes it through updateStatus) except for a round window near the top; a ring
 * around the window shows the progress (0..100), and the hint text is drawn below it. Once the face is taken (onFaceOk) a scan line sweeps the window until
 * cancelRectAnim.
 */
public class RoundMask extends View {

    private static final int TRACK_COLOR = 0xFFE5E5E5;
    private static final int PROGRESS_COLOR = 0xFFFC9153;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path holePath = new Path();
    private final RectF arcRect = new RectF();

    private int progress;
    private int backColor = Color.WHITE;
    private String hintMessage = "";

    private float density;
    private float radius;
    private float centerX;
    private float centerY;
    private float strokeWidth;
    private float hintTextSize;

    private ValueAnimator scanAnimator;
    private float scanFraction = -1f;

    public RoundMask(Context context) {
        this(context, null);
    }

    public RoundMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetDisplayMetrics();
    }

    /** Recomputes the window geometry from the current display (after a configuration change). */
    public void resetDisplayMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        strokeWidth = 4 * density;
        hintTextSize = 17 * dm.scaledDensity;
        int width = getWidth() > 0 ? getWidth() : dm.widthPixels;
        radius = width * 0.36f;
        centerX = width / 2f;
        centerY = 100 * density + radius;
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        holePath.reset();
        holePath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        holePath.setFillType(Path.FillType.INVERSE_WINDING);
        invalidate();
    }

    /** Y of the top of the round window, in this view's coordinates. */
    public float getArcTop() {
        return arcRect.top;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setHintMessage(String message) {
        hintMessage = message == null ? "" : message;
        postInvalidate();
    }

    public void setHintMessage(@StringRes int messageId) {
        setHintMessage(getResources().getString(messageId));
    }

    /** Sets the background colour of the mask and the progress. */
    public void updateStatus(int backColor, int progress) {
        this.backColor = backColor;
        setProgress(progress);
    }

    /** Starts the scan line over the window while the capture is uploaded. */
    public void onFaceOk() {
        cancelRectAnim();
        scanAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1200);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scanAnimator.start();
    }

    public void cancelRectAnim() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }
        scanFraction = -1f;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetDisplayMetrics();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelRectAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mask with a round hole (the hole path is filled inversely)
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backColor);
        canvas.drawPath(holePath, paint);

        // ring: track, then progress
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(TRACK_COLOR);
        canvas.drawArc(arcRect, 0, 360, false, paint);
        paint.setColor(PROGRESS_COLOR);
        canvas.drawArc(arcRect, -90, 360f * progress / 100, false, paint);

        // scan line
        if (scanFraction >= 0) {
            float y = arcRect.top + arcRect.height() * scanFraction;
            float dy = Math.abs(y - centerY);
            float half = (float) Math.sqrt(Math.max(0, radius * radius - dy * dy));
            paint.setStrokeWidth(2 * density);
            canvas.drawLine(centerX - half, y, centerX + half, y, paint);
        }

        // hint below the window
        if (hintMessage.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(hintTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(hintMessage, centerX, arcRect.bottom + 40 * density, paint);
        }
    }
}
