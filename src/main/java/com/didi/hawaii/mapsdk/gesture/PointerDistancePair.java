/*
 * Holds a pair of pointer ids compared without regard to order, so (1, 2) equals (2, 1).
 */
package com.didi.hawaii.mapsdk.gesture;

import android.util.Pair;

public class PointerDistancePair extends Pair<Integer, Integer> {
    public PointerDistancePair(Object first, Object second) {
        // Both arguments are cast to Integer, so any other type throws ClassCastException.
        super((Integer)first,(Integer)second);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof PointerDistancePair) {
            PointerDistancePair another = (PointerDistancePair) o;
            return (first.equals(another.first) && second.equals(another.second)) ||
                    (first.equals(another.second) && second.equals(another.first));
        }
        return false;
    }
}
