/*
 * Animation type that carries a map position, read through its getter.
 */
package com.didi.common.map.model.animation;

import com.didi.common.map.model.LatLng;

public class EmergeAnimation extends Animation{

    private LatLng position;

    public final LatLng getPosition(){
        return position;
    }
}
