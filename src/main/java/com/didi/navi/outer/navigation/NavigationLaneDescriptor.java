/*
 * Holds one lane record as public mutable fields that code fills and reads directly, with no
 * checks on the values. The final toString lists the fields in declaration order. It leaves out
 * icon and laneBitmap and prints a constant id of 0, because the class has no id field.
 */
package com.didi.navi.outer.navigation;

import android.graphics.Bitmap;

import androidx.constraintlayout.motion.widget.a_2;

import com.didi.map.outer.model.LatLng;

public class NavigationLaneDescriptor {
    public int startIndex;
    public LatLng mapPoint;
    public String flag;
    public String newFlag;
    public String lane;
    public String property;
    public int laneCount;
    public int emptyCount;
    public long linkId;
    public Bitmap icon;
    public String recommendFlag;
    public int recommendState;
    /** The lane picture drawn for the host (LaneBitmap.configLaneBitmap); null when none. */
    public Bitmap laneBitmap;

    /**
     * Only mapPoint and icon are set explicitly. Every other field keeps its Java default, so the
     * ints and linkId start at 0 and the strings at null.
     */
    public NavigationLaneDescriptor() {
        this.mapPoint = null;
        this.icon = null;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("NavigationLaneDescriptor{");
        sb.append("startIndex=").append(this.startIndex);
        sb.append(", mapPoint=").append(this.mapPoint);
        sb.append(", flag='").append(this.flag).append('\'');
        sb.append(", newFlag='").append(this.newFlag).append('\'');
        sb.append(", lane='").append(this.lane).append('\'');
        sb.append(", property='").append(this.property).append('\'');
        sb.append(", laneCount=").append(this.laneCount);
        sb.append(", emptyCount=").append(this.emptyCount);
        sb.append(", linkId=").append(this.linkId);
        sb.append(", id=").append(0);
        sb.append(", recommendFlag='").append(recommendFlag).append('\'');
        sb.append(", recommendState=");
        return a_2.s(sb, recommendState, '}');
    }
}
