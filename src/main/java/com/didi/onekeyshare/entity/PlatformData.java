/*
 * Holds one immutable int, set once through the single constructor and readable directly.
 */
package com.didi.onekeyshare.entity;

public class PlatformData {
    public final int platformType;

    public PlatformData(int platformType) {
        this.platformType = platformType;
    }

}
