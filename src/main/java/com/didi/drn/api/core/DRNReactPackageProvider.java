package com.didi.drn.api.core;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;

import java.util.LinkedHashSet;
import java.util.Set;

public interface DRNReactPackageProvider {
    /**
     * The business packages to add to each React host, in the order they should be added.
     */
    @NonNull
    Set<ReactPackage> addReactPackage();

    /**
     * Must return a set, empty if none; insertion order is kept and duplicates are dropped.
     */
    @NonNull
    default LinkedHashSet getReactPackages() {
        return new LinkedHashSet<>(addReactPackage());
    }
}
