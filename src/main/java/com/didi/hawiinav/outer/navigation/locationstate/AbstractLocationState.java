package com.didi.hawiinav.outer.navigation.locationstate;

/**
 * One location display state of LocationSwitchSateManager. onEnter applies the state through the
 * manager's listener, view and navigation manager when the manager switches to it.
 */
public abstract class AbstractLocationState {
    public final LocationSwitchSateManager manager;

    public AbstractLocationState(LocationSwitchSateManager manager) {
        this.manager = manager;
    }

    public abstract void onEnter();
}
