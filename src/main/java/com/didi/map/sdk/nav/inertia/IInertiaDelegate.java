/*
 * Empty interface with no methods; InertiaEngine implements it.
 */
package com.didi.map.sdk.nav.inertia;

public interface IInertiaDelegate {
}
