/*
 * Evaluates a CSS-style cubic bezier easing curve whose endpoints are fixed at (0,0) and (1,1),
 * with two caller-given control points. getInterpolation first solves X(t) = progress for the
 * curve parameter t by Newton iteration, then returns Y(t). The coefficient fields are recomputed
 * from start and end on each call rather than cached at construction.
 */
package com.didi.sdk.map.common.base.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class PoiSelectCubicBezierInterpolator implements Interpolator {
    /**
     * 贝塞尔曲线的第一个控制点，对应css函数中的P1
     */
    protected PointF start;
    /**
     * 贝塞尔曲线的第二个控制点，对应css函数中的P2
     */
    protected PointF end;
    /**
     * 贝塞尔多项式的系数A、B、C
     */
    protected PointF coefficientA = new PointF();
    protected PointF coefficientB = new PointF();
    protected PointF coefficientC = new PointF();

    /**
     * 构造函数
     *
     * @param startX P1控制点的X坐标
     * @param startY P1控制点的Y坐标
     * @param endX   P2控制点的X坐标
     * @param endY   P2控制点的Y坐标
     */
    public PoiSelectCubicBezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    public PoiSelectCubicBezierInterpolator(double startX, double startY, double endX, double endY) {
        this((float) startX, (float) startY, (float) endX, (float) endY);
    }

    /**
     * Only the x coordinates are range-checked, which keeps X(t) monotonic so the time-to-t solve
     * has one answer. y values outside [0,1] are accepted and let the output leave [0,1].
     */
    public PoiSelectCubicBezierInterpolator(PointF start, PointF end) throws IllegalArgumentException {
        //startX值的范围应[0，1]
        if (start.x < 0f || start.x > 1f) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }

        //endX值的范围应[0，1]
        if (end.x < 0f || end.x > 1f) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }

        this.start = start;
        this.end = end;
    }

    /**
     * 计算X轴的系数A,B,C，
     * 然后用牛顿迭代求出使X(t)等于timeProgress的曲线参数t
     *
     * @param timeProgress 表示当前的时间值，范围为[0,1]
     * @return 返回X(t)等于timeProgress时的曲线参数t
     */
    public float getXForTime(float timeProgress) {
        float timeProgressForSpline = timeProgress;
        // Starts from t = timeProgress and runs at most 13 Newton steps, stopping once |X(t) -
        // timeProgress| < 0.001. Example with both control x values at 0.25: C = 0.75, B = -0.75,
        // A = 1. For progress 0.5, X(0.5) = 0.3125 and the slope is 0.75, so the first step moves
        // t from 0.5 to 0.75.
        for (int i = 1; i < 14; i++) {
            coefficientC.x = 3.0f * start.x;
            coefficientB.x = 3.0f * (end.x - start.x) - coefficientC.x;
            // A + B + C = 1 makes X(1) = 1, which pins the curve's end at x = 1; the same holds
            // for Y below.
            coefficientA.x = 1.0f - coefficientC.x - coefficientB.x;

            float currentSlope = (3.0f * coefficientA.x * timeProgressForSpline + 2.0f * coefficientB.x) * timeProgressForSpline + coefficientC.x;
            float currentBase = ((coefficientA.x * timeProgressForSpline + coefficientB.x) * timeProgressForSpline + coefficientC.x) * timeProgressForSpline - timeProgress;
            if (Math.abs(currentBase) < 0.001) {
                break;
            }

            timeProgressForSpline -= currentBase / currentSlope;
        }
        return timeProgressForSpline;
    }

    /**
     * 计算Y轴的系数A,B,C，
     * 然后计算曲线参数x处的Y坐标
     *
     * @param x 曲线参数t
     * @return 返回Y(t)的值
     */
    public float getBezierCoordinateY(float x) {
        coefficientC.y = 3.0f * start.y;
        coefficientB.y = 3.0f * (end.y - start.y) - coefficientC.y;
        coefficientA.y = 1.0f - coefficientC.y - coefficientB.y;
        return ((coefficientA.y * x + coefficientB.y) * x + coefficientC.y) * x;
    }

    @Override
    public float getInterpolation(float timeProgress) {
        return getBezierCoordinateY(getXForTime(timeProgress));
    }
}
