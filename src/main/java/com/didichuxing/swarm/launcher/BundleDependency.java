/*
 * Starts OSGi bundles after the bundles they depend on, as listed in a JSON manifest header. Each
 * instance wraps one bundle and a shared map of BundleInfo records by symbolic name. start()
 * builds wrappers for the dependencies, starts them first and then its own bundle, and each
 * record's started flag keeps a shared dependency from being started twice.
 */
package com.didichuxing.swarm.launcher;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

class BundleDependency {
    private static final JsonParser parser = new JsonParser();

    private final Bundle bundle;

    private final Map<String, String> dependencies;

    private final Map<String, BundleInfo> bundleInfos;

    /**
     * Values must be JSON primitives, since getAsString is called on each; a header of {"a":"1.0"}
     * yields {a=1.0}, and an absent or empty header yields no dependencies.
     */
    public BundleDependency(Map<String, BundleInfo> infos, Bundle bundle) {
        this.bundle = bundle;
        this.bundleInfos = infos;
        this.dependencies = new HashMap<String, String>();
        // The "Bundle-Dependency" header holds a JSON object keyed by symbolic name
        final String manifest = bundle.getHeaders().get("Bundle-Dependency");
        if (!TextUtils.isEmpty(manifest)) {
            final JsonObject json = parser.parse(manifest).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                dependencies.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }

    /**
     * Only the keys are looked up; a name with no BundleInfo aborts with OSGi's RESOLVE_ERROR type
     * (4).
     */
    private List<BundleDependency> resolveDependencies() throws BundleException {
        if (dependencies.isEmpty()) {
            return Collections.emptyList();
        }
        final List<BundleDependency> result = new ArrayList<>();
        for (String symbolicName : dependencies.keySet()) {
            if (!bundleInfos.containsKey(symbolicName)) {
                throw new BundleException("Bundle " + symbolicName + " not found", 4);
            }
            result.add(new BundleDependency(bundleInfos, bundleInfos.get(symbolicName).getBundle()));
        }
        return result;
    }

    /**
     * If A needs B and B needs C, C starts first, then B, then A. The flag is set only after
     * bundle.start() returns, so a failed start can be retried.
     */
    public final void start() throws BundleException {
        final BundleInfo info = bundleInfos.get(bundle.getSymbolicName());
        if (info != null) {
            if (info == null || !info.isStarted()) {
                if (!dependencies.isEmpty()) {
                    for (BundleDependency dependency : resolveDependencies()) {
                        dependency.start();
                    }
                }
                bundle.start();
                info.setStarted(true);
            }
        }
    }
}
