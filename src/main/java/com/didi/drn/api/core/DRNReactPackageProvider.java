package com.didi.drn.api.core;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;

public interface DRNReactPackageProvider {
    /**
     * Must return a set, empty if none; insertion order is kept and duplicates are dropped.
     */
    @NonNull
    LinkedHashSet getReactPackages();
}
