package com.didichuxing.swarm.runtime;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.Version;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * What every bundle of the framework shares: id, location, headers, state and a context bound to
 * it. Classes load from the app's own class loader; bundles carry no files of their own.
 */
abstract class AbstractBundle implements Bundle {
    final Swarm framework;
    final long id;
    final String location;
    final Hashtable<String, String> headers = new Hashtable<>();
    final BundleContext context;
    volatile int state = INSTALLED;
    private final long installedAt = System.currentTimeMillis();

    AbstractBundle(Swarm framework, long id, String location) {
        this.framework = framework == null ? (Swarm) this : framework;
        this.id = id;
        this.location = location;
        this.context = new BundleContextImpl(this.framework, this);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public Dictionary<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Dictionary<String, String> getHeaders(String locale) {
        return headers;
    }

    @Override
    public long getBundleId() {
        return id;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public ServiceReference<?>[] getRegisteredServices() {
        List<ServiceReference<?>> mine = new ArrayList<>();
        for (ServiceReferenceImpl<?> ref : framework.services) {
            if (ref.getBundle() == this) {
                mine.add(ref);
            }
        }
        return mine.isEmpty() ? null : mine.toArray(new ServiceReference<?>[0]);
    }

    @Override
    public ServiceReference<?>[] getServicesInUse() {
        return null;
    }

    @Override
    public boolean hasPermission(Object permission) {
        return true;
    }

    @Override
    public URL getResource(String name) {
        return getClass().getClassLoader().getResource(name);
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, getClass().getClassLoader());
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        return getClass().getClassLoader().getResources(name);
    }

    @Override
    public Enumeration<String> getEntryPaths(String path) {
        return null;
    }

    @Override
    public URL getEntry(String path) {
        return null;
    }

    @Override
    public long getLastModified() {
        return installedAt;
    }

    @Override
    public Enumeration<URL> findEntries(String path, String filePattern, boolean recurse) {
        return null;
    }

    @Override
    public BundleContext getBundleContext() {
        return state == STARTING || state == ACTIVE || state == STOPPING ? context : null;
    }

    @Override
    public Map<X509Certificate, List<X509Certificate>> getSignerCertificates(int signersType) {
        return Collections.emptyMap();
    }

    @Override
    public <A> A adapt(Class<A> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }

    @Override
    public File getDataFile(String filename) {
        return null;
    }

    @Override
    public int compareTo(Bundle other) {
        return Long.compare(id, other.getBundleId());
    }

    @Override
    public String toString() {
        return getSymbolicName() + " [" + id + "]";
    }

    public abstract Version getVersion();
}
