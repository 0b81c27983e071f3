/*
 * Keeps a static guide-line slot and decides whether a map line counts as a guide line.
 */
package com.didi.map.outer.map;

import com.didi.map.core.element.MapLine;

public class GuideLineUtils {

    private static MapLine guideLine;

    private GuideLineUtils() {
    }

    public static void setGuideLine(MapLine guideLine) {
        GuideLineUtils.guideLine = guideLine;
    }

    /**
     * True only for a non-null line whose z-index is exactly 11.0F and whose options mark it as a
     * guide line.
     */
    public static boolean isGuideLine(MapLine curLine) {
        return curLine != null
                && curLine.getZIndex() == 11.0F
                && curLine.lineOptions.isGuideLine();
    }
}
