/*
 * Carries the extra details of a traffic interpretation: eta and eda values, video and image URLs
 * with their source and interval, useful and useless counts, and confidence and maxETA. equals and
 * hashCode use only eta, eda, drvRemainETA, drvRemainEDA, confidence and maxETA. Objects that
 * differ only in media links, counts, imgInterval, imgSource or interpretationId are therefore
 * treated as the same entry, for example in a HashSet. @Keep preserves the class under code
 * shrinking.
 */
package com.didi.map.core.element;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.Objects;

@Keep
public class SCTXTrafficExtInterpretInfo {

    public long eta;
    public long eda;
    public String videoUrl;
    public String imgUrl;
    public String vImgUrl;
    public long usefulCount;
    public long uselessCount;
    public long imgInterval;
    public String imgSource;
    public long interpretationId;
    public long drvRemainETA;
    public long drvRemainEDA;
    public int confidence;
    public long maxETA;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SCTXTrafficExtInterpretInfo o = (SCTXTrafficExtInterpretInfo) obj;
        return eta == o.eta && eda == o.eda && drvRemainETA == o.drvRemainETA && drvRemainEDA == o.drvRemainEDA
                && confidence == o.confidence && maxETA == o.maxETA;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares; changing the field set of one method
        // requires the same change in the other.
        return Objects.hash(eta, eda, drvRemainETA, drvRemainEDA, confidence, maxETA);
    }

    @Override
    public String toString() {
        return "SCTXTrafficExtInterpretInfo{" +
                "eta=" + eta +
                ", eda=" + eda +
                ", videoUrl='" + videoUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", vImgUrl='" + vImgUrl + '\'' +
                ", usefulCount=" + usefulCount +
                ", uselessCount=" + uselessCount +
                ", imgInterval=" + imgInterval +
                ", imgSource='" + imgSource + '\'' +
                ", interpretationId=" + interpretationId +
                ", drvRemainETA=" + drvRemainETA +
                ", drvRemainEDA=" + drvRemainEDA +
                ", confidence=" + confidence +
                ", maxETA=" + maxETA +
                '}';
    }
}
