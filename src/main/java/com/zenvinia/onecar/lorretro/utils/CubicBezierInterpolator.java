/*
 * Easing curve that follows a cubic Bezier from (0,0) to (1,1), with start and end as its two
 * control points. getInterpolation first uses Newton's method to find the curve parameter t whose
 * x equals the input, then returns y at that t. The coefficient PointFs are scratch state that
 * every sample overwrites, so one instance shares them across all calls. sampleCurveDerivativeX
 * reads the x coefficients that sampleCurveX last wrote, so it must run after sampleCurveX.
 */
package com.zenvinia.onecar.lorretro.utils;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {

    protected PointF cubicCoefficient;
    protected PointF quadraticCoefficient;
    protected PointF linearCoefficient;
    protected PointF start;
    protected PointF end;

    /**
     * Only the x values are range-checked; y may leave [0, 1], so the output can overshoot, for
     * example with end = (0.5, 1.5).
     */
    private CubicBezierInterpolator(PointF start, PointF end) throws IllegalArgumentException {
        this.cubicCoefficient = new PointF();
        this.quadraticCoefficient = new PointF();
        this.linearCoefficient = new PointF();
        if (start.x < 0.0f || start.x > 1.0f) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        } else if (end.x < 0.0f || end.x > 1.0f) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        } else {
            this.start = start;
            this.end = end;
        }
    }

    private CubicBezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    public CubicBezierInterpolator(double startX, double startY, double endX, double endY) {
        this((float) startX, (float) startY, (float) endX, (float) endY);
    }

    @Override
    public float getInterpolation(float input) {
        return sampleCurveY(solveCurveForT(input));
    }

    private float sampleCurveY(float t) {
        // Power-basis coefficients: c = 3*p1, b = 3*(p2 - p1) - c, a = 1 - c - b. For start.y 0.1
        // and end.y 1 this gives c = 0.3, b = 2.4 and a = -1.7, and at t = 1 they sum to 1.
        this.linearCoefficient.y = this.start.y * 3.0f;
        this.quadraticCoefficient.y = ((this.end.y - this.start.y) * 3.0f) - this.linearCoefficient.y;
        this.cubicCoefficient.y = 1.0f - this.linearCoefficient.y;
        this.cubicCoefficient.y -= this.quadraticCoefficient.y;
        // Horner form of a*t^3 + b*t^2 + c*t, which is 0 at t = 0 and 1 at t = 1.
        return t * (this.linearCoefficient.y + (this.quadraticCoefficient.y + (this.cubicCoefficient.y * t)) * t);
    }

    /**
     * Newton iteration for the curve parameter whose x equals the given value.
     */
    private float solveCurveForT(float x) {
        float error;
        // The input x serves as the first guess for t. There are at most 13 Newton steps, and the
        // loop stops early once x(t) is within 0.001 of the target.
        float t = x;
        for (int i = 1; i < 14; i++) {
            // sampleCurveX runs first on each pass, so the x coefficients are fresh before the
            // derivative reads them.
            error = sampleCurveX(t) - x;
            if (Math.abs(error) < 0.001d) {
                break;
            }
            // Newton step: t moves by x-error divided by dx/dt.
            t -= error / sampleCurveDerivativeX(t);
        }
        return t;
    }

    private float sampleCurveDerivativeX(float t) {
        // Derivative 3a*t^2 + 2b*t + c, built from the x coefficients that sampleCurveX last
        // stored.
        return this.linearCoefficient.x + (t * ((this.cubicCoefficient.x * 3.0f * t) + (this.quadraticCoefficient.x * 2.0f)));
    }

    private float sampleCurveX(float t) {
        this.linearCoefficient.x = this.start.x * 3.0f;
        this.quadraticCoefficient.x = ((this.end.x - this.start.x) * 3.0f) - this.linearCoefficient.x;
        this.cubicCoefficient.x = 1.0f - this.linearCoefficient.x;
        this.cubicCoefficient.x -= this.quadraticCoefficient.x;
        return t * (this.linearCoefficient.x + (this.quadraticCoefficient.x + (this.cubicCoefficient.x * t)) * t);
    }
}
