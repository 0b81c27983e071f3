package com.didichuxing.security.safecollector;

/**
 * Holds no fields or behavior beyond its empty constructor.
 */
final class AppInfoCollector {
    public AppInfoCollector() {
        // nop
    }
}
