package com.didichuxing.swarm.runtime;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceObjects;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.List;

/** A bundle's view of the framework: its registry, its bundles and its listeners. */
class BundleContextImpl implements BundleContext {
    private final Swarm framework;
    private final AbstractBundle bundle;

    BundleContextImpl(Swarm framework, AbstractBundle bundle) {
        this.framework = framework;
        this.bundle = bundle;
    }

    @Override
    public String getProperty(String key) {
        String value = framework.properties.getProperty(key);
        return value != null ? value : System.getProperty(key);
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public Bundle installBundle(String location, InputStream input) throws BundleException {
        return framework.install(location, input);
    }

    @Override
    public Bundle installBundle(String location) throws BundleException {
        return framework.install(location, null);
    }

    @Override
    public Bundle getBundle(long id) {
        return framework.bundlesById.get(id);
    }

    @Override
    public Bundle[] getBundles() {
        return framework.bundlesById.values().toArray(new Bundle[0]);
    }

    @Override
    public Bundle getBundle(String location) {
        return framework.bundlesByLocation.get(location);
    }

    @Override
    public void addServiceListener(ServiceListener listener, String filter) throws InvalidSyntaxException {
        framework.serviceListeners.put(listener, filter == null ? null : FrameworkUtil.createFilter(filter));
    }

    @Override
    public void addServiceListener(ServiceListener listener) {
        framework.serviceListeners.put(listener, Swarm.NO_FILTER);
    }

    @Override
    public void removeServiceListener(ServiceListener listener) {
        framework.serviceListeners.remove(listener);
    }

    @Override
    public void addBundleListener(BundleListener listener) {
        framework.bundleListeners.add(listener);
    }

    @Override
    public void removeBundleListener(BundleListener listener) {
        framework.bundleListeners.remove(listener);
    }

    @Override
    public void addFrameworkListener(FrameworkListener listener) {
        framework.frameworkListeners.add(listener);
    }

    @Override
    public void removeFrameworkListener(FrameworkListener listener) {
        framework.frameworkListeners.remove(listener);
    }

    @Override
    public ServiceRegistration<?> registerService(String[] clazzes, Object service, Dictionary<String, ?> properties) {
        return framework.register(bundle, clazzes, service, properties);
    }

    @Override
    public ServiceRegistration<?> registerService(String clazz, Object service, Dictionary<String, ?> properties) {
        return framework.register(bundle, new String[]{clazz}, service, properties);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S> ServiceRegistration<S> registerService(Class<S> clazz, S service, Dictionary<String, ?> properties) {
        return (ServiceRegistration<S>) framework.register(bundle, new String[]{clazz.getName()}, service, properties);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S> ServiceRegistration<S> registerService(Class<S> clazz, ServiceFactory<S> factory, Dictionary<String, ?> properties) {
        return (ServiceRegistration<S>) framework.register(bundle, new String[]{clazz.getName()}, factory, properties);
    }

    @Override
    public ServiceReference<?>[] getServiceReferences(String clazz, String filter) throws InvalidSyntaxException {
        List<ServiceReferenceImpl<?>> refs = framework.find(clazz, filter == null ? null : FrameworkUtil.createFilter(filter));
        return refs.isEmpty() ? null : refs.toArray(new ServiceReference<?>[0]);
    }

    @Override
    public ServiceReference<?>[] getAllServiceReferences(String clazz, String filter) throws InvalidSyntaxException {
        return getServiceReferences(clazz, filter);
    }

    @Override
    public ServiceReference<?> getServiceReference(String clazz) {
        List<ServiceReferenceImpl<?>> refs = framework.find(clazz, null);
        return refs.isEmpty() ? null : refs.get(0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S> ServiceReference<S> getServiceReference(Class<S> clazz) {
        return (ServiceReference<S>) getServiceReference(clazz.getName());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S> Collection<ServiceReference<S>> getServiceReferences(Class<S> clazz, String filter) throws InvalidSyntaxException {
        List<ServiceReference<S>> out = new ArrayList<>();
        for (ServiceReferenceImpl<?> ref : framework.find(clazz.getName(), filter == null ? null : FrameworkUtil.createFilter(filter))) {
            out.add((ServiceReference<S>) ref);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S> S getService(ServiceReference<S> reference) {
        if (!(reference instanceof ServiceReferenceImpl)) {
            return null;
        }
        ServiceReferenceImpl<S> ref = (ServiceReferenceImpl<S>) reference;
        Object service = ref.getService();
        if (service instanceof ServiceFactory) {
            return ((ServiceFactory<S>) service).getService(bundle, (ServiceRegistration<S>) ref.getRegistration());
        }
        return (S) service;
    }

    @Override
    public boolean ungetService(ServiceReference<?> reference) {
        return reference != null;
    }

    @Override
    public <S> ServiceObjects<S> getServiceObjects(final ServiceReference<S> reference) {
        if (reference == null) {
            return null;
        }
        return new ServiceObjects<S>() {
            @Override
            public S getService() {
                return BundleContextImpl.this.getService(reference);
            }

            @Override
            public void ungetService(S service) {
            }

            @Override
            public ServiceReference<S> getServiceReference() {
                return reference;
            }
        };
    }

    @Override
    public File getDataFile(String filename) {
        return null;
    }

    @Override
    public Filter createFilter(String filter) throws InvalidSyntaxException {
        return FrameworkUtil.createFilter(filter);
    }
}
