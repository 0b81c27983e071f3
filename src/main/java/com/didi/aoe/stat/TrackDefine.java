/*
 * Declares an empty interface with no constants or methods.
 */
package com.didi.aoe.stat;

public interface TrackDefine {
}
