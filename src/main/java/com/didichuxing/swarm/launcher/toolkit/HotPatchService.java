/*
 * Contract for reading and storing a hot patch version number.
 */
package com.didichuxing.swarm.launcher.toolkit;

public interface HotPatchService {

    long getPatchVersion();

    void setPatchVersion(long version);
}
