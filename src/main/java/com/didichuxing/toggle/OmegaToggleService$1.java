/*
 * A no-op toggle state listener: both its constructor and onStateChanged do nothing.
 */
package com.didichuxing.toggle;

import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

class EmptyToggleStateChangeListener implements OnToggleStateChangeListener {
    EmptyToggleStateChangeListener() {
    }

    @Override
    public final void onStateChanged() {
    }
}
