package com.didichuxing.swarm.runtime;

import java.util.Map;

/** A plugin bundle's JSON manifest: names, version, activator class and the bundles it needs. */
class BundleManifest {
    private String name;
    private String symbolicName;
    private String description;
    private String activator;
    private String version;
    private String vendor;
    private Map<String, String> dependencies;

    public String getName() {
        return name;
    }

    public String getSymbolicName() {
        return symbolicName;
    }

    public String getDescription() {
        return description;
    }

    public String getActivator() {
        return activator;
    }

    public String getVersion() {
        return version;
    }

    public String getVendor() {
        return vendor;
    }

    public Map<String, String> getDependencies() {
        return dependencies;
    }
}
