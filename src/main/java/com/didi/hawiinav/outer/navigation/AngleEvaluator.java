/*
 * Interpolates an angle so that it always turns the short way round the circle.
 */
package com.didi.hawiinav.outer.navigation;

import android.animation.TypeEvaluator;

public class AngleEvaluator implements TypeEvaluator<Number> {
    
    public static final AngleEvaluator INSTANCE = new AngleEvaluator();
    
    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        final float startAngle = startValue.floatValue();
        float endAngle = endValue.floatValue();
        final float diff = endAngle - startAngle;
        
        // 旋转角度需要在[-180°,180]之间平滑。例如，如果开始角度是-179°，结束角度是+179°，则需要顺时针转2°。
        endAngle = diff > 180 ? endAngle - 360.f : (diff < -180 ? endAngle + 360.f : endAngle);
        
        // Example: start -179 and end 179 give diff 358, so end becomes -181; at fraction 0.5 the
        // result is -180. Java's % keeps the sign of the left side, so results can be negative.
        return (fraction * (endAngle - startAngle) + startAngle) % 360;
    }
}
