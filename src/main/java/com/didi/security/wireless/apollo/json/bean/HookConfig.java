/*
 * Immutable holder for a hook setup. It carries a version, a global enable flag and an ordered
 * list of per-method entries, and is built either from parsed input or as defaultConfig's
 * zero-version disabled fallback.
 */
package com.didi.security.wireless.apollo.json.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HookConfig {

    public final int version;

    public final boolean enable;

    public final List<HookMethodConfig> items;

    public HookConfig(int version, boolean enable, List<HookMethodConfig> items) {
        this.version = version;
        this.enable = enable;
        // Copies the argument and wraps it read-only, so later changes to the caller's list never
        // show through; a null argument becomes an empty list, so items is never null.
        this.items = items == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(items));
    }

    public static HookConfig defaultConfig() {
        return new HookConfig(0, false, null);
    }

    public List<HookMethodConfig> getItems() {
        return items;
    }

    public int getVersion() {
        return version;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public String toString() {
        return "HookConfig{" +
                "version=" + version +
                ", enable=" + enable +
                ", items=" + items +
                '}';
    }
}
