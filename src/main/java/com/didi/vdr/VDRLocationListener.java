/*
 * Declares an empty marker interface with no methods.
 */
package com.didi.vdr;

public interface VDRLocationListener {
}
