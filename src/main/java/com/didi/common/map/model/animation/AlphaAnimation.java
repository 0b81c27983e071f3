/*
 * Describes a fade between two alpha values. The constructor tags the instance as an alpha
 * animation, and the getters return both endpoints as stored.
 */
package com.didi.common.map.model.animation;

public class AlphaAnimation extends Animation{
    
    private float fromAlpha;
    
    private float toAlpha;
    
    public AlphaAnimation(float fromAlpha,float toAlpha) {
        animationType = AnimationType.ALPHA;
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
    
    public final float getFromAlpha(){
        return fromAlpha;
    }
    
    public final float getToAlpha(){
        return toAlpha;
    }
}
