/*
 * Immutable pair of a component and the listener that receives its events. Because the constructor
 * is private, instances come only from the static create factory, and neither field is checked for
 * null.
 */
package com.didi.greatwall.frame.component.protocol;

import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;

public class ComponentAndListener {

    private final ComponentListener listener;

    private final Component component;

    private ComponentAndListener(ComponentListener listener, Component component) {
        this.listener = listener;
        this.component = component;
    }

    public final ComponentListener getListener() {
        return listener;
    }

    public final Component getComponent() {
        return component;
    }

    public static ComponentAndListener create(ComponentListener listener, Component component) {
        return new ComponentAndListener(listener, component);
    }
}
