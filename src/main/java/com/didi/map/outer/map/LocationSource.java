/*
 * Contract for a location provider that starts delivering to a listener on activate and stops on
 * deactivate.
 */
package com.didi.map.outer.map;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
    }
}
