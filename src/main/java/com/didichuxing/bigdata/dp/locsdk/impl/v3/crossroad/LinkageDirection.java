/*
 * Holds the result of matching one point against a single segment of a linkage: the segment's
 * ends, the point's projection onto it, their distance, the two bearings and the side the point
 * falls on. Only the constructor fields are final; LinkageHelper.calcOneDirection fills in the
 * rest after construction.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad;

import androidx.annotation.NonNull;

public class LinkageDirection {
    public final LinkageResponse.Linkage mLinkage;

    public final GeoPoint mStart;
    public final GeoPoint mEnd;
    public GeoPoint mMidPoint; // 中间投影点

    public double mDistance;  // 中间投影点和点的距离
    public double mLinkdirection; // 点start->end的角度
    public double mPointdirection; // 中间投影点->点 的角度

    public Oritentation mOritentation; // 点P相对于点STA->>END组成向量来说，处于向量的左边还是右边

    public enum Oritentation{
        LEFT,
        RIGHT
    }

    public LinkageDirection(@NonNull LinkageResponse.Linkage linkage, @NonNull GeoPoint start, @NonNull GeoPoint end) {
        mLinkage = linkage;
        mStart = start;
        mEnd = end;
    }

    @Override
    public String toString() {
        return "LinkageDirection{" +
                "dis=" + mDistance +
                ", SEM=" + mStart + ";" + mEnd + ";" + mMidPoint +
                ", Linkdi=" + mLinkdirection + ", Pointdi=" + mPointdirection +
                ", Oritent=" + mOritentation +
                '}';
    }
}
