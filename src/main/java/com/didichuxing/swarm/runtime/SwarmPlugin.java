package com.didichuxing.swarm.runtime;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;

/** Activator of a plugin bundle; the framework hands it the bundle it belongs to before start. */
public abstract class SwarmPlugin implements BundleActivator {
    private Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
