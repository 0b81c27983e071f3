/*
 * Immutable drawing-order value for overlays. Each instance wraps one int order, and the
 * predefined constants span 0 to 29. compareTo, equals and hashCode all use only that int, so two
 * separately built layers with the same order compare equal and share a hash bucket.
 */
package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;

public final class GLOverlayLayer implements Comparable {
    public static final GLOverlayLayer BOTTOM = new GLOverlayLayer(0);
    public static final GLOverlayLayer HIGH = new GLOverlayLayer(24);
    public static final GLOverlayLayer TOP = new GLOverlayLayer(29);
    public static final GLOverlayLayer LOW = new GLOverlayLayer(3);
    public static final GLOverlayLayer MIDDLE = new GLOverlayLayer(8);
    public static final GLOverlayLayer ABOVE_MIDDLE = new GLOverlayLayer(9);

    public final int order;
    
    
    public GLOverlayLayer(final int order) {
        this.order = order;
    }
    
    @Override
    public final int compareTo(@NonNull final Object o) {
        // Negative when this layer sits lower, e.g. LOW (3) against MIDDLE (8) gives -5.
        return this.order - ((GLOverlayLayer) o).order;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o instanceof GLOverlayLayer && ((GLOverlayLayer) o).order == this.order;
    }

    @Override
    public final int hashCode() {
        return this.order;
    }
}
