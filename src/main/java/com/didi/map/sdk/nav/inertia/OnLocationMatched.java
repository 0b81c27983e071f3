/*
 * Empty interface that declares no methods at all.
 */
package com.didi.map.sdk.nav.inertia;

public interface OnLocationMatched {
}
