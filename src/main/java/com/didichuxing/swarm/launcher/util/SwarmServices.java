package com.didichuxing.swarm.launcher.util;

/**
 * Helper methods to bundle's services
 */
public final class SwarmServices {

    /**
     * Private and never called, so no instance of this class can exist.
     */
    private SwarmServices() {
        // block utility constructor
    }

}
