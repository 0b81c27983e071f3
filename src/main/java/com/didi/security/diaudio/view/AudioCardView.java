/*
 * Draws a light gray rounded-rectangle outline and, over it, a progress stroke that traces the
 * outline clockwise from the left end of the top edge. onSizeChanged computes the bounds, the four
 * corner ovals, and the cumulative fraction of the perimeter at which each of eight segments ends
 * (four straight edges and four quarter arcs). onDraw maps progress, a percentage, onto those
 * fractions to decide how far along the path to draw. setProgress stores the value and redraws;
 * setProgressColor takes effect at the next redraw.
 */
package com.didi.security.diaudio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.didichuxing.dfbasesdk.utils.ResUtils;

public class AudioCardView extends View {
    /**
     * Outline rectangle inset by half the stroke width so the whole stroke stays inside the view;
     * it is assigned only in onSizeChanged.
     */
    public RectF bounds;
    public Paint paint;

    public Paint trackPaint;
    public Paint progressPaint;
    /**
     * Percentage from 0 to 100: values at or below 0 draw only the gray outline, and values above
     * 100 draw the full loop.
     */
    public float progress = 0;

    public final float strokeWidth = ResUtils.dp2px(3);
    public final float cornerRadius = ResUtils.dp2px(22);

    public int progressColor = 0xFFFF7E33;

    public AudioCardView(Context context) {
        super(context);
        initPaints();
    }

    public AudioCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AudioCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public AudioCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    /**
     * Declared final so the constructors can call it without a subclass override running on a
     * half-built object; strokeWidth is already set because field initializers run before
     * constructor bodies.
     */
    public final void initPaints() {
        // 初始化灰色画笔
        trackPaint = new Paint();
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);

        // 初始化进度画笔
        progressPaint = new Paint();
        progressPaint.setColor(Color.RED);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is reconfigured on every draw because the previous draw ended with reset(),
        // which clears style, width, color, caps and flags.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 绘制灰色的完整边框
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        // 如果进度为0，则只绘制灰色背景，不绘制进度条，直接返回
        if (progress <= 0) {
            paint.reset();
            return;
        }

        // 绘制进度部分
        Path progressPath = new Path();
        // The path begins where the top edge's straight part starts, just right of the top-left
        // arc, so 0% sits at the top-left and progress runs clockwise.
        progressPath.moveTo(bounds.left + cornerRadius, bounds.top); // 移动到左上角圆角的右侧

        float progressFraction = progress / 100f; // 将进度转换为小数形式

        // 上边
        if (progressFraction <= topEdgeEnd) {
            // Example with a 600x300 view, a 6 px stroke and a 44 px radius: perimeter ≈ 1700.5
            // and topEdgeEnd ≈ 0.298, so progress 20 ends the line at x = 3 + 44 + 0.2 * 1700.5 ≈
            // 387.1.
            progressPath.lineTo(bounds.left + cornerRadius + progressFraction * perimeter, bounds.top);
        } else {
            progressPath.lineTo(bounds.right - cornerRadius, bounds.top); // 绘制到右上角圆角的左侧
            if (progressFraction <= topArcEnd) {
                // Scales the part of the fraction that lies inside this arc to 0..1. In the same
                // example, progress 32 gives (0.32 - 0.298) / (0.338 - 0.298) ≈ 0.55, a sweep of
                // about 50 degrees.
                float arcProgress = (progressFraction - topEdgeEnd) / (topArcEnd - topEdgeEnd); // 计算圆角进度
                // In screen coordinates, 270 degrees is the top point of the top-right oval, which
                // is where the top line ended, so the arc joins the line without a gap.
                progressPath.arcTo(topRightCornerRect, 270, arcProgress * 90);
            } else {
                progressPath.arcTo(topRightCornerRect, 270, 90);
                // 右边
                if (progressFraction <= rightEdgeEnd) {
                    // Each straight edge turns the fraction past the previous arc's end back into
                    // pixels by multiplying by perimeter, then offsets it from that edge's start.
                    progressPath.lineTo(bounds.right, bounds.top + cornerRadius + (progressFraction - topArcEnd) * perimeter);
                } else {
                    progressPath.lineTo(bounds.right, bounds.bottom - cornerRadius);
                    if (progressFraction <= rightArcEnd) {
                        float arcProgress = (progressFraction - rightEdgeEnd) / (rightArcEnd - rightEdgeEnd);
                        // 0 degrees is the right point of the bottom-right oval, which is where
                        // the right edge stopped.
                        progressPath.arcTo(bottomRightCornerRect, 0, arcProgress * 90);
                    } else {
                        progressPath.arcTo(bottomRightCornerRect, 0, 90);
                        // 底边
                        if (progressFraction <= bottomEdgeEnd) {
                            // The bottom edge runs right to left, so the covered length is
                            // subtracted from its right end.
                            progressPath.lineTo(bounds.right - cornerRadius - (progressFraction - rightArcEnd) * perimeter, bounds.bottom);
                        } else {
                            progressPath.lineTo(bounds.left + cornerRadius, bounds.bottom);
                            if (progressFraction <= bottomArcEnd) {
                                float arcProgress = (progressFraction - bottomEdgeEnd) / (bottomArcEnd - bottomEdgeEnd);
                                // 90 degrees is the bottom point of the bottom-left oval, which is
                                // where the bottom edge stopped.
                                progressPath.arcTo(bottomLeftCornerRect, 90, arcProgress * 90);
                            } else {
                                progressPath.arcTo(bottomLeftCornerRect, 90, 90);
                                // 左边 - 确保左边的进度不包括左上角圆角的进度
                                if (progressFraction <= leftEdgeEnd) {
                                    // The left edge runs bottom to top, so the covered length is
                                    // subtracted from the y of its lower end.
                                    progressPath.lineTo(bounds.left, bounds.bottom - cornerRadius - (progressFraction - bottomArcEnd) * perimeter);
                                } else {
                                    // 左侧边缘画满后绘制左上角圆角
                                    progressPath.lineTo(bounds.left, bounds.bottom - cornerRadius - straightHeight);
                                    // Fractions up to 1 draw part of the last arc, which ends back
                                    // at the starting point, so exactly 100 closes the loop.
                                    if (progressFraction <= 1) {
                                        // totalFraction is 1, so this is the share of the top-left
                                        // arc that is covered.
                                        float arcProgress = (progressFraction - leftEdgeEnd) / (totalFraction - leftEdgeEnd);
                                        progressPath.arcTo(topLeftCornerRect, 180, arcProgress * 90);
                                    } else {
                                        // Above 100 the loop is drawn complete, the same as at
                                        // 100.
                                        progressPath.arcTo(topLeftCornerRect, 180, 90);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // 设置画笔颜色为进度颜色并绘制进度部分
        paint.setColor(progressColor);
        // The progress stroke is drawn after the outline so it covers it, keeping the stroke
        // width, round caps and joins set above.
        canvas.drawPath(progressPath, paint);
        paint.reset();
    }


    // 定义全局变量
    public float perimeter; // 总周长
    /**
     * Cumulative perimeter fractions at which each segment ends, in clockwise order from the top
     * edge; all of them are recomputed in onSizeChanged.
     */
    public float topArcEnd; // 右上角圆角结束的进度
    public float rightArcEnd, bottomArcEnd; // 其他圆角结束的进度
    public float topEdgeEnd, rightEdgeEnd, bottomEdgeEnd, leftEdgeEnd; // 各段直线结束的进度

    public RectF topRightCornerRect; // 右上角圆角矩形
    public RectF bottomRightCornerRect; // 右下角圆角矩形
    public RectF bottomLeftCornerRect; // 左下角圆角矩形
    public RectF topLeftCornerRect; // 左上角圆角矩形

    public float straightHeight; // 竖直直线长度
    public float totalFraction; // 总进度为100%

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 初始化边界矩形
        bounds = new RectF(strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth / 2);

        // These are the straight parts of the horizontal and vertical edges once two corner radii
        // are removed; in the 600x300 example they are 594 - 88 = 506 and 294 - 88 = 206.
        float width = bounds.right - bounds.left - 2 * cornerRadius;
        straightHeight = bounds.bottom - bounds.top - 2 * cornerRadius;
        // Each corner is a quarter circle of length πr/2, about 69.1 px for r = 44. This gives
        // perimeter = 2 * (506 + 206) + 4 * 69.1 ≈ 1700.5, topEdgeEnd ≈ 0.298 and topArcEnd ≈
        // 0.338.
        float arcLength = (float) (2 * Math.PI * cornerRadius) / 4; // 单个圆角的长度

        // 计算总周长和各个段的长度
        perimeter = 2 * (width + straightHeight) + 4 * arcLength; // 总周长

        // 计算各个部分结束位置的进度
        topEdgeEnd = width / perimeter; // 第一段直线结束
        topArcEnd = (width + arcLength) / perimeter; // 第二段圆角结束
        rightEdgeEnd = (width + arcLength + straightHeight) / perimeter; // 第三段直线结束
        rightArcEnd = (width + 2 * arcLength + straightHeight) / perimeter; // 第四段圆角结束
        bottomEdgeEnd = (2 * width + 2 * arcLength + straightHeight) / perimeter; // 第五段直线结束
        bottomArcEnd = (2 * width + 3 * arcLength + straightHeight) / perimeter; // 第六段圆角结束
        leftEdgeEnd = (2 * width + 3 * arcLength + 2 * straightHeight) / perimeter; // 第七段直线结束
        totalFraction = 1; // 总进度为100%

        // 初始化四个角的圆角矩形
        topRightCornerRect = new RectF(bounds.right - 2 * cornerRadius, bounds.top, bounds.right, bounds.top + 2 * cornerRadius);
        // Each corner oval is a 2r square tucked into its corner of bounds, so its quarter arcs
        // meet the straight edges exactly at the cornerRadius offsets used in onDraw.
        bottomRightCornerRect = new RectF(bounds.right - 2 * cornerRadius, bounds.bottom - 2 * cornerRadius, bounds.right, bounds.bottom);
        bottomLeftCornerRect = new RectF(bounds.left, bounds.bottom - 2 * cornerRadius, bounds.left + 2 * cornerRadius, bounds.bottom);
        topLeftCornerRect = new RectF(bounds.left, bounds.top, bounds.left + 2 * cornerRadius, bounds.top + 2 * cornerRadius);
    }

    /**
     * Invalidates so that onDraw runs with the new value; the value is not clamped here.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Does not invalidate, so the new color appears only on the next redraw, for example after the
     * next setProgress.
     */
    public void setProgressColor(int color) {
        this.progressColor = color;
    }
}
