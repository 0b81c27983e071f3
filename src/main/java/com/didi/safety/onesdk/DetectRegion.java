/*
 * Holds four margins that describe a detection area; it is built through create and rendered
 * either as a coordinate string or as JSON.
 */
package com.didi.safety.onesdk;

import com.didichuxing.dfbasesdk.utils.GsonUtils;

public class DetectRegion {
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;

    public String getCoordinate() {
        // The order here is top, bottom, left, right, unlike create's left, top, right, bottom:
        // create(1, 2, 3, 4) yields "2,4,1,3".
        return topMargin + "," + bottomMargin + "," + leftMargin + "," + rightMargin;
    }

    public static DetectRegion create(int leftMargin, int topMargin, int rightMargin,
                                      int bottomMargin) {
        DetectRegion region = new DetectRegion();
        region.leftMargin = leftMargin;
        region.topMargin = topMargin;
        region.rightMargin = rightMargin;
        region.bottomMargin = bottomMargin;

        return region;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this, true);
    }
}
