/*
 * Holds the patch version in a plain in-memory field; it starts at 0 and is not persisted by this
 * class.
 */
package com.didichuxing.swarm.launcher;

import com.didichuxing.swarm.launcher.toolkit.HotPatchService;

import org.osgi.framework.launch.Framework;

public class HotPatchServiceImpl implements HotPatchService {
    private long version = 0L;

    HotPatchServiceImpl(Framework framework) {
    }

    @Override
    public final void setPatchVersion(final long version) {
        this.version = version;
    }

    @Override
    public final long getPatchVersion() {
        return version;
    }
}
