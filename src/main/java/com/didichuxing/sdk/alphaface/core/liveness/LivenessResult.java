/*
 * Collects scored pictures from a liveness run into four separately kept lists: addPics appends to
 * the primary, secondary and tertiary lists in one call, addExtraPics appends to the extra list
 * alone, and clearAll empties all four so the object can be reused. Getters hand out the live
 * lists, so callers see later additions and can modify them.
 */
package com.didichuxing.sdk.alphaface.core.liveness;

import java.util.ArrayList;
import java.util.List;

public class LivenessResult {
    private final List<ILivenessCallback.PicWithScore> primaryPics = new ArrayList<>();
    private final List<ILivenessCallback.PicWithScore> extraPics = new ArrayList<>();
    private final List<ILivenessCallback.PicWithScore> secondaryPics = new ArrayList<>();
    private final List<ILivenessCallback.PicWithScore> tertiaryPics = new ArrayList<>();

    public final void clearAll() {
        this.primaryPics.clear();
        this.extraPics.clear();
        this.secondaryPics.clear();
        this.tertiaryPics.clear();
    }

    /**
     * A null argument makes addAll throw NullPointerException, and lists appended before it stay
     * appended.
     */
    public final void addPics(List<ILivenessCallback.PicWithScore> primaryPics, List<ILivenessCallback.PicWithScore> secondaryPics, List<ILivenessCallback.PicWithScore> tertiaryPics) {
        this.primaryPics.addAll(primaryPics);
        this.secondaryPics.addAll(secondaryPics);
        this.tertiaryPics.addAll(tertiaryPics);
    }

    public final void addExtraPics(List<ILivenessCallback.PicWithScore> extraPics) {
        this.extraPics.addAll(extraPics);
    }

    public final List<ILivenessCallback.PicWithScore> getPrimaryPics() {
        return this.primaryPics;
    }

    public final List<ILivenessCallback.PicWithScore> getExtraPics() {
        return this.extraPics;
    }

    public final List<ILivenessCallback.PicWithScore> getSecondaryPics() {
        return this.secondaryPics;
    }

    public final List<ILivenessCallback.PicWithScore> getTertiaryPics() {
        return this.tertiaryPics;
    }
}
