/*
 * Turns traffic light state codes into the color name used in resource file names, and gives each
 * of the four bubble placements, keyed by the same codes, a padding rectangle.
 */
package com.didi.hawiinav.travel.light;

import android.content.Context;
import android.graphics.Rect;

import com.didi.hawaii.utils.DisplayUtils;

public class TrafficLightCovert {
    /**
     * 0 unknown
     * 1 green light
     * 2 yellow light
     * 3 red light
     */
    public static final int UNKNOWN = 0;
    public static final int GREEN = 1;
    public static final int YELLOW = 2;
    public static final int RED = 3;

    public TrafficLightCovert(int status){
    }

    /**
     * Padding of the bubble for the given direction
     */
    public static Rect trafficDirPadding(Context context, int light) {
        // Pads the two sides chosen by the code with 9dp, as Rect(left, top, right, bottom); codes
        // other than 0 to 3 get null.
        int padding = DisplayUtils.dip2px(context, 9);
        switch (light) {
            case UNKNOWN:
                return new Rect(0, 0, padding, padding);
            case GREEN:
                return new Rect(0, padding, padding, 0);
            case YELLOW:
                return new Rect(padding, 0, 0, padding);
            case RED:
                return new Rect(padding, padding, 0, 0);
            default:
                return null;
        }
    }

    /**
     * Only RED and GREEN get their own names; every other code, UNKNOWN included, yields "yellow".
     */
    public String lightTransform(int light){
        if(light == RED){
            return "red";
        }else if(light == GREEN){
            return "green";
        }else{
            return "yellow";
        }
    }

}
