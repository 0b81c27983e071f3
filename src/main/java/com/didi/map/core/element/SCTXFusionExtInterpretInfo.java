/*
 * Holds the extra data for a fused eco and traffic bubble, wrapping an eco info object together
 * with remaining, eta, eda, confidence and image-interval values. equals and hashCode use only
 * drvRemainETA, drvRemainEDA, eta, eda, confidence and maxETA. So ecoExtInfo, imgInterval and
 * interpretationId are ignored, and two objects differing only there compare equal. @Keep
 * preserves the class and its fields under code shrinking.
 */
package com.didi.map.core.element;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.Objects;

@Keep
public class SCTXFusionExtInterpretInfo {
    public SCTXEcoExtInterpretInfo ecoExtInfo;
    public long drvRemainETA;
    public long drvRemainEDA;
    public long imgInterval;
    public long interpretationId;
    public long eta;
    public long eda;
    public int confidence;
    public long maxETA;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SCTXFusionExtInterpretInfo o = (SCTXFusionExtInterpretInfo) obj;
        return drvRemainETA == o.drvRemainETA && drvRemainEDA == o.drvRemainEDA && eta == o.eta
                && eda == o.eda && confidence == o.confidence && maxETA == o.maxETA;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the six values into an array and covers the same fields as equals,
        // which keeps the two methods consistent.
        return Objects.hash(drvRemainETA, drvRemainEDA, eta, eda, confidence, maxETA);
    }

    @Override
    public String toString() {
        return "SCTXFusionExtInterpretInfo{" +
                "ecoExtInfo=" + ecoExtInfo +
                ", drvRemainETA=" + drvRemainETA +
                ", drvRemainEDA=" + drvRemainEDA +
                ", imgInterval=" + imgInterval +
                ", interpretationId=" + interpretationId +
                ", eta=" + eta +
                ", eda=" + eda +
                ", confidence=" + confidence +
                ", maxETA=" + maxETA +
                '}';
    }
}
