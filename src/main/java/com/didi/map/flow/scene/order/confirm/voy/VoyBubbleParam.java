/*
 * Kept holder of the user location as latitude and longitude doubles; toString prints both, and
 * unset values print as 0.0.
 */
package com.didi.map.flow.scene.order.confirm.voy;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class VoyBubbleParam {
    public double user_loc_lat;
    public double user_loc_lng;

    @NonNull
    public String toString() {
        return "VoyBubbleParam{user_loc_lat=" + this.user_loc_lat + ", user_loc_lng=" + this.user_loc_lng + '}';
    }
}
