package com.zenvinia.sdk.recover;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Stands in for the missing order-recovery state com.zenvinia.sdk.recover.RecoverStore: whether an
 * unfinished order is being restored right now and whether the side bar is open; while either
 * holds, no further order is restored. Whether the direct ("new") restore flow is used comes from
 * the remote toggle {@link #NEW_RECOVER_TOGGLE}.
 */
public final class RecoverStore {
    public static final String NEW_RECOVER_TOGGLE = "kf_new_order_recover";
    private static volatile RecoverStore instance;

    private volatile boolean recovering;
    private volatile boolean sidebarOpen;

    private RecoverStore() {
    }

    public static RecoverStore getInstance() {
        if (instance == null) {
            synchronized (RecoverStore.class) {
                if (instance == null) {
                    instance = new RecoverStore();
                }
            }
        }
        return instance;
    }

    /** Whether the store has been set up (getInstance() was called). */
    public static boolean isAvailable() {
        return instance != null;
    }

    public static boolean isNewRecoverEnabled() {
        IToggle toggle = Apollo.getToggle(NEW_RECOVER_TOGGLE);
        return toggle != null && toggle.allow();
    }

    /** true while an order is being restored. */
    public void setRecoverStatus(boolean recovering) {
        this.recovering = recovering;
    }

    public void setSidebarOpen(boolean open) {
        sidebarOpen = open;
    }

    public boolean canRecoverNewOrder() {
        return !recovering && !sidebarOpen;
    }

    /** Forgets a restore in progress. */
    public void clear() {
        recovering = false;
    }
}
