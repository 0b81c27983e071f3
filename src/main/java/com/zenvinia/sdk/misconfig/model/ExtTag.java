/*
 * Carries two integer flags from their annotated JSON keys and a red dot id, with equals and
 * hashCode based on the values of all three.
 */
package com.zenvinia.sdk.misconfig.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtTag implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Has no setter and no JSON name, so it is set only by reflection or deserialization.
     * Otherwise it stays 0, and tags that differ only in this field compare equal.
     */
    private long redDotId;
    @SerializedName("omegaSDK")
    private int mOmegaSdk;
    @SerializedName("apolloSDK")
    private int mApolloSdk;

    public int getOmegaSdk() {
        return mOmegaSdk;
    }

    public void setOmegaSdk(int omegaSdk) {
        mOmegaSdk = omegaSdk;
    }

    public int getApolloSdk() {
        return mApolloSdk;
    }

    public void setApolloSdk(int apolloSdk) {
        mApolloSdk = apolloSdk;
    }

    public long getRedDotId() {
        return redDotId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ExtTag extTag = (ExtTag) o;

        if (mOmegaSdk != extTag.mOmegaSdk) {
            return false;
        }
        if (mApolloSdk != extTag.mApolloSdk) {
            return false;
        }
        return redDotId == extTag.redDotId;

    }

    @Override
    public int hashCode() {
        int result = mOmegaSdk;
        result = 31 * result + mApolloSdk;
        // Folds the 64-bit id into the hash by XOR of its high and low halves.
        result = 31 * result + (int) (redDotId ^ (redDotId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "ExtTag{" +
                "mOmegaSdk=" + mOmegaSdk +
                ", mApolloSdk=" + mApolloSdk +
                ", redDotId=" + redDotId +
                '}';
    }
}
