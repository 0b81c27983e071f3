package com.didi.zxing.zxingbarcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: a dimmed mask around a centred scan frame with corner marks and,
 * in the animated style while the animation flag is on, a laser line running down the frame. When
 * several codes are found, each is marked with a dot the user can tap to pick that code.
 */
public class ViewfinderView extends View {

    /** Style 0: scan frame with the moving laser line; style 1: the frame without animation. */
    public static final int STYLE_ANIMATED = 0;
    public static final int STYLE_STATIC = 1;

    private static final long ANIMATION_DELAY_MS = 16L;
    private static final int LASER_STEP_PX = 6;

    public interface OnItemClickListener {
        /** position: index of the tapped point, in the order the points were shown. */
        void onItemClick(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final List<Point> resultPoints = new ArrayList<>();

    private int maskColor = 0x60000000;
    private int frameColor = Color.WHITE;
    private int laserColor = 0xFF00C853;
    private int pointColor = 0xFF00C853;

    private int viewfinderStyle = STYLE_ANIMATED;
    private boolean animeFlag = true;
    private int laserTop = -1;
    private OnItemClickListener onItemClickListener;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Switches the laser animation on or off; the frame stays drawn. */
    public void setAnimeFlag(boolean animeFlag) {
        this.animeFlag = animeFlag;
        laserTop = -1;
        invalidate();
    }

    public void setViewfinderStyle(int style) {
        this.viewfinderStyle = style;
        invalidate();
    }

    public void setPointColor(int color) {
        this.pointColor = color;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Marks the given points (preview coordinates); the scan frame and laser are hidden meanwhile. */
    public void showResultPoints(List<Point> points) {
        resultPoints.clear();
        if (points != null) {
            resultPoints.addAll(points);
        }
        invalidate();
    }

    public void clearPoints() {
        resultPoints.clear();
        onItemClickListener = null;
        invalidate();
    }

    private float pointRadius() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        if (!resultPoints.isEmpty()) {
            // Several codes: only the dots to pick from.
            float radius = pointRadius();
            for (Point p : resultPoints) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p.x, p.y, radius, paint);
                paint.setColor(pointColor);
                canvas.drawCircle(p.x, p.y, radius * 0.7f, paint);
            }
            return;
        }

        // Centred square of 2/3 of the shorter side.
        int size = Math.min(width, height) * 2 / 3;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        frame.set(left, top, left + size, top + size);

        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        int corner = size / 10;
        int thick = Math.max(2, size / 80);
        paint.setColor(frameColor);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        if (viewfinderStyle == STYLE_ANIMATED && animeFlag) {
            if (laserTop < frame.top || laserTop > frame.bottom - thick) {
                laserTop = frame.top;
            }
            paint.setColor(laserColor);
            canvas.drawRect(frame.left + thick, laserTop, frame.right - thick, laserTop + thick, paint);
            laserTop += LASER_STEP_PX;
            postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (resultPoints.isEmpty() || onItemClickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float touchRadius = pointRadius() * 2;
            for (int i = 0; i < resultPoints.size(); i++) {
                Point p = resultPoints.get(i);
                float dx = event.getX() - p.x;
                float dy = event.getY() - p.y;
                if (dx * dx + dy * dy <= touchRadius * touchRadius) {
                    onItemClickListener.onItemClick(i);
                    break;
                }
            }
        }
        return true;
    }
}
