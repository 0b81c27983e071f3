/*
 * Pairs a bundle with the started flag that BundleDependency checks and sets, so that each bundle
 * is started at most once.
 */
package com.didichuxing.swarm.launcher;

import org.osgi.framework.Bundle;

class BundleInfo {
    private final Bundle bundle;

    private boolean started;

    public BundleInfo(Bundle bundle) {
        this.bundle = bundle;
    }

    public final boolean isStarted() {
        return started;
    }

    public final synchronized void setStarted(boolean started) {
        this.started = started;
    }

    public final Bundle getBundle() {
        return bundle;
    }
}
