package com.zenvinia.sdk.map;

/**
 * The app's one LocateKeeper: tells the map page whether locating must go on while the app is in
 * the background.
 */
public class LocateKeeperImpl implements LocateKeeper {
    private static final LocateKeeperImpl INSTANCE = new LocateKeeperImpl();

    private volatile boolean locked;

    private LocateKeeperImpl() {
    }

    public static LocateKeeperImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    /** Locating is kept running in the background while the keeper is locked. */
    public boolean shouldKeepLocating() {
        return isLocked();
    }
}
