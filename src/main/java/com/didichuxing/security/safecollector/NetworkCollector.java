package com.didichuxing.security.safecollector;

/**
 * Holds no fields or behavior beyond its empty constructor.
 */
final class NetworkCollector {


    public NetworkCollector() {
        // nop
    }
}
