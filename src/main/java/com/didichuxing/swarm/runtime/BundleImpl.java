/*
 * Builds a bundle from a JSON manifest stream: the constructor parses it with Gson into a
 * BundleManifest, caches the symbolic name and version, and copies each non-null manifest field
 * into the inherited headers under the matching OSGi header key. Starting the bundle loads and
 * runs the declared activator and moves the state through STARTING to ACTIVE, or back to RESOLVED
 * on failure. register then indexes the bundle in the framework's lookup tables by id, location
 * and symbolic name.
 */
package com.didichuxing.swarm.runtime;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.Version;

class BundleImpl extends AbstractBundle {

    private final String symbolicName;
    private final Version version;
    private final Gson gson = new GsonBuilder().create();
    private final BundleManifest manifest;

    public BundleImpl(Swarm framework, BundleContext context,
                      long id, String location, InputStream manifest) {
        super(framework, id, location);
        // The whole stream is read here but not closed, so closing it stays with the caller;
        // malformed JSON makes Gson throw, and no bundle is created.
        this.manifest = gson.fromJson(new InputStreamReader(manifest), BundleManifest.class);
        this.symbolicName = this.manifest.getSymbolicName();
        this.version = Version.parseVersion(this.manifest.getVersion());
        if (this.manifest.getName() != null) {
            super.headers.put(Constants.BUNDLE_NAME, this.manifest.getName());
        }
        if (this.manifest.getSymbolicName() != null) {
            super.headers.put(Constants.BUNDLE_SYMBOLICNAME, this.manifest.getSymbolicName());
        }
        if (this.manifest.getDescription() != null) {
            super.headers.put(Constants.BUNDLE_DESCRIPTION, this.manifest.getDescription());
        }
        if (this.manifest.getActivator() != null) {
            super.headers.put(Constants.BUNDLE_ACTIVATOR, this.manifest.getActivator());
        }
        if (this.manifest.getVersion() != null) {
            super.headers.put(Constants.BUNDLE_VERSION, this.manifest.getVersion());
        }
        if (this.manifest.getVendor() != null) {
            super.headers.put(Constants.BUNDLE_VENDOR, this.manifest.getVendor());
        }

        // Dependencies are kept as one JSON string header, for example a map with key a and value
        // 1.0 becomes {"a":"1.0"}.
        Map<String, String> dependencies = this.manifest.getDependencies();
        if (dependencies != null) {
            super.headers.put("Bundle-Dependency", gson.toJson(dependencies));
        }

    }

    @Override public String getSymbolicName() {
        return symbolicName;
    }

    @Override public Version getVersion() {
        return version;
    }

    @Override public void start(int options) throws BundleException {
        startActivator(options);
    }

    @Override public void start() throws BundleException {
        start(0);
    }

    @Override public void stop(int options) throws BundleException {

    }

    @Override public void stop() throws BundleException {
        stop(0);
    }

    @Override public void update(InputStream in) throws BundleException {

    }

    @Override public void update() throws BundleException {

    }

    @Override public void uninstall() throws BundleException {

    }

    @SuppressWarnings("unchecked") private void startActivator(int options) throws BundleException {
        // The state is set before the activator runs, so code inside start sees the bundle as
        // STARTING; a manifest with no activator goes straight to ACTIVE.
        state = STARTING;

        String targetActivator = manifest.getActivator();
        if (targetActivator == null) {
            state = ACTIVE;
            return;
        }

        BundleActivator activator;
        try {
            Class<?> activatorClazz = loadClass(targetActivator);
            // The activator class needs an accessible no-argument constructor; a failure to load
            // or create it, and any exception from start, is caught below.
            activator = (BundleActivator) activatorClazz.newInstance();
            // TODO: 注入
            if (activator instanceof SwarmPlugin) {
                ((SwarmPlugin) activator).setBundle(this);
            }

            activator.start(context);
            state = ACTIVE;
        } catch (Exception ex) {
            // On any failure the bundle falls back to RESOLVED, and the cause is wrapped in a
            // BundleException of type ACTIVATOR_ERROR.
            state = RESOLVED;
            throw new BundleException("Error starting bundle " + toString(),
                    BundleException.ACTIVATOR_ERROR, ex);
        }

    }

    final void register() throws BundleException {
        framework.bundlesById.put(getBundleId(), this);
        framework.bundlesByLocation.put(getLocation(), this);
        // Symbolic names go into a multi-valued index, so several bundles can be registered under
        // the same name.
        framework.bundlesBySymbolicName.addValue(getSymbolicName(), this);
    }
}
