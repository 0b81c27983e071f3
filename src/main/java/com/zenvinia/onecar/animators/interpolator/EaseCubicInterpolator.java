/*
 * Maps animation time to progress along a cubic Bezier from (0,0) to (1,1), with the inner control
 * points given to the constructor. It samples t in steps of 1/4096, takes the first sample whose x
 * reaches the input, and returns y at that sample.
 */
package com.zenvinia.onecar.animators.interpolator;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class EaseCubicInterpolator implements Interpolator {

    private int lastIndex = 0;
    private final PointF startPoint;
    private final PointF endPoint;

    public EaseCubicInterpolator(float startX, float startY, float endX, float endY) {
        startPoint = new PointF();
        startPoint.x = startX;
        startPoint.y = startY;
        endPoint = new PointF();
        endPoint.x = endX;
        endPoint.y = endY;
    }

    @Override
    public float getInterpolation(float input) {
        float t = input;
        // The search resumes at lastIndex from the previous call, so inputs are expected to rise,
        // and a smaller input stops at that cached sample. With control points (1/3,1/3) and
        // (2/3,2/3), x equals t, so input 0.5 stops at i = 2048 and returns 0.5.
        for (int i = lastIndex; i < 4096; i++) {
            t = 1.0f * i / 4096;
            double x = cubicBezier(t, 0, startPoint.x, endPoint.x, 1);
            if (x >= input) {
                lastIndex = i;
                break;
            }
        }
        double y = cubicBezier(t, 0, startPoint.y, endPoint.y, 1);
        // Near the end, y snaps to 1 and lastIndex resets so the next run searches from the start.
        if (y > 0.999d) {
            y = 1;
            lastIndex = 0;
        }
        return (float) y;
    }

    // Cubic Bezier value at t with the outer control points fixed at 0 and 1.
    private static double cubicBezier(double t, double startValue, double endValue, double startSlope,
                                      double endSlope) {
        // endValue weights the first inner control point and startSlope the second, matching the
        // order in which getInterpolation passes them.
        double u = 1.0 - t;
        double t2 = t * t;
        double u2 = u * u;
        return u2 * u * 0.0 + u2 * 3.0 * t * endValue + u * 3.0 * t2 * startSlope + t2 * t * 1.0;
    }
}
