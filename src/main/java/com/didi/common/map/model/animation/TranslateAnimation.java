/*
 * Moves an object to a target map position. The constructor tags the type as translate and stores
 * the position for its getter.
 */
package com.didi.common.map.model.animation;

import com.didi.common.map.model.LatLng;

public class TranslateAnimation extends Animation{
    
    private LatLng position;
    
    public TranslateAnimation(LatLng position) {
        animationType = AnimationType.TRANSLATE;
        this.position = position;
    }
    
    public final LatLng getPosition(){
        return position;
    }
}
