package com.didi.safety.onesdk.callback.surface;

/**
 * Marker-style interface with no members; any class may implement it freely.
 */
public interface GLSurfaceCallback {
}
