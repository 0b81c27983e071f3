/*
 * Empty class whose only content is implementing IInertiaDelegate.
 */
package com.didi.map.sdk.nav.inertia;

public class InertiaEngine implements IInertiaDelegate {
}
