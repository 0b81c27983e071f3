/*
 * Trace ID service that only keeps a reference to the framework it was created with.
 */
package com.didichuxing.swarm.launcher;

import com.didichuxing.swarm.toolkit.TraceIdService;

import org.osgi.framework.launch.Framework;

public class TraceIdServiceImpl implements TraceIdService {
    private final Framework framework;

    TraceIdServiceImpl(Framework framework) {
        this.framework = framework;
    }
}
