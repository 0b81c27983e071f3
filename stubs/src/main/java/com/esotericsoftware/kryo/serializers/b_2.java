/*
 * Stand-in for a decompiler-named helper class (imported under a library's package, but Kryo has no such
 * class; the callers' build outlined a newer-API call into it): text justification on a layout builder.
 */
package com.esotericsoftware.kryo.serializers;

import android.text.StaticLayout;

public final class b_2 {
    private b_2() {
    }

    public static StaticLayout.Builder r(StaticLayout.Builder builder, int justificationMode) {
        return builder.setJustificationMode(justificationMode);
    }
}
