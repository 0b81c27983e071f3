package com.didichuxing.swarm.toolkit;

/** A plugin-framework service the host registers for plugin bundles (no members are called). */
public interface TraceIdService {
}
