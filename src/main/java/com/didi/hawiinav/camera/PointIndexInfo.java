/*
 * Plain holder of route index positions. toString prints only pointIndex and actionLength.
 */
package com.didi.hawiinav.camera;

public class PointIndexInfo {
    public int startIndex;
    public int endIndex;
    public int pointIndex;
    public int lastIndex;
    public int actionLength;

    @Override
    public String toString() {
        return "[pointIndex:" + pointIndex + ",actionLength:" + actionLength + "]";
    }
}
