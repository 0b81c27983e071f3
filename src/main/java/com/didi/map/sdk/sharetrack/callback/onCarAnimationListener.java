/*
 * Empty interface, separate from the nav.car listener of the same name.
 */
package com.didi.map.sdk.sharetrack.callback;

public interface onCarAnimationListener {
}
