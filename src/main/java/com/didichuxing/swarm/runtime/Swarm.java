package com.didichuxing.swarm.runtime;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleException;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Constants;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.Version;
import org.osgi.framework.launch.Framework;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Dictionary;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A small in-process plugin framework: the system bundle (id 0) with a service registry, plugin
 * bundles installed from JSON manifests, and bundle, service and framework listeners.
 */
public class Swarm extends AbstractBundle implements Framework {
    static final Filter NO_FILTER = null;

    final Properties properties = new Properties();
    final Map<Long, AbstractBundle> bundlesById = new ConcurrentHashMap<>();
    final Map<String, AbstractBundle> bundlesByLocation = new ConcurrentHashMap<>();
    final MultiMap<String, AbstractBundle> bundlesBySymbolicName = new MultiMap<>();
    final List<ServiceReferenceImpl<?>> services = new CopyOnWriteArrayList<>();
    final Map<ServiceListener, Filter> serviceListeners = Collections.synchronizedMap(new java.util.LinkedHashMap<ServiceListener, Filter>());
    final List<BundleListener> bundleListeners = new CopyOnWriteArrayList<>();
    final List<FrameworkListener> frameworkListeners = new CopyOnWriteArrayList<>();
    private final AtomicLong nextBundleId = new AtomicLong(1);
    private final Version version = new Version(1, 0, 0);

    public Swarm(Map<?, ?> configuration) {
        super(null, 0, Constants.SYSTEM_BUNDLE_LOCATION);
        if (configuration != null) {
            for (Map.Entry<?, ?> e : configuration.entrySet()) {
                properties.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        headers.put(Constants.BUNDLE_SYMBOLICNAME, getSymbolicName());
        headers.put(Constants.BUNDLE_VERSION, version.toString());
        bundlesById.put(0L, this);
        bundlesByLocation.put(location, this);
    }

    @Override
    public String getSymbolicName() {
        return Constants.SYSTEM_BUNDLE_SYMBOLICNAME;
    }

    @Override
    public Version getVersion() {
        return version;
    }

    @Override
    public void init() throws BundleException {
        init(new FrameworkListener[0]);
    }

    @Override
    public void init(FrameworkListener... listeners) throws BundleException {
        if (listeners != null) {
            frameworkListeners.addAll(Arrays.asList(listeners));
        }
        if (state != ACTIVE) {
            state = STARTING;
        }
    }

    @Override
    public void start() throws BundleException {
        start(0);
    }

    /** Becomes ACTIVE and tells the framework listeners STARTED. */
    @Override
    public void start(int options) throws BundleException {
        if (state == ACTIVE) {
            return;
        }
        if (state != STARTING) {
            init();
        }
        state = ACTIVE;
        fireFrameworkEvent(FrameworkEvent.STARTED, this, null);
    }

    @Override
    public void stop() throws BundleException {
        stop(0);
    }

    @Override
    public synchronized void stop(int options) throws BundleException {
        state = RESOLVED;
        fireFrameworkEvent(FrameworkEvent.STOPPED, this, null);
        notifyAll();
    }

    @Override
    public synchronized FrameworkEvent waitForStop(long timeout) throws InterruptedException {
        long end = timeout == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeout;
        while (state == ACTIVE || state == STARTING) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return new FrameworkEvent(FrameworkEvent.WAIT_TIMEDOUT, this, null);
            }
            wait(left);
        }
        return new FrameworkEvent(FrameworkEvent.STOPPED, this, null);
    }

    @Override
    public void update(InputStream in) throws BundleException {
    }

    @Override
    public void update() throws BundleException {
    }

    @Override
    public void uninstall() throws BundleException {
        throw new BundleException("The system bundle cannot be uninstalled", BundleException.INVALID_OPERATION);
    }

    /** Installs the bundle whose JSON manifest is in input, or returns the one at location. */
    Bundle install(String location, InputStream input) throws BundleException {
        AbstractBundle existing = bundlesByLocation.get(location);
        if (existing != null) {
            return existing;
        }
        if (input == null) {
            throw new BundleException("No manifest for " + location, BundleException.READ_ERROR);
        }
        BundleImpl bundle;
        try {
            bundle = new BundleImpl(this, context, nextBundleId.getAndIncrement(), location, input);
        } catch (RuntimeException e) {
            throw new BundleException("Bad manifest at " + location, BundleException.MANIFEST_ERROR, e);
        }
        bundle.register();
        bundle.state = RESOLVED;
        for (BundleListener l : bundleListeners) {
            l.bundleChanged(new BundleEvent(BundleEvent.INSTALLED, bundle));
        }
        return bundle;
    }

    ServiceRegistration<?> register(AbstractBundle owner, String[] clazzes, Object service, Dictionary<String, ?> props) {
        ServiceReferenceImpl<Object> ref = new ServiceReferenceImpl<>(this, owner, service, props, clazzes);
        services.add(ref);
        ServiceEvent event = new ServiceEvent(ServiceEvent.REGISTERED, ref);
        List<Map.Entry<ServiceListener, Filter>> listeners;
        synchronized (serviceListeners) {
            listeners = new ArrayList<>(serviceListeners.entrySet());
        }
        for (Map.Entry<ServiceListener, Filter> e : listeners) {
            if (e.getValue() == null || e.getValue().match(ref)) {
                e.getKey().serviceChanged(event);
            }
        }
        return ref.getRegistration();
    }

    /** References registered under clazz (any when null) that match filter, best ranking first. */
    List<ServiceReferenceImpl<?>> find(String clazz, Filter filter) {
        List<ServiceReferenceImpl<?>> out = new ArrayList<>();
        for (ServiceReferenceImpl<?> ref : services) {
            String[] classes = (String[]) ref.getProperty(Constants.OBJECTCLASS);
            if (clazz != null && (classes == null || !Arrays.asList(classes).contains(clazz))) {
                continue;
            }
            if (filter != null && !filter.match(ref)) {
                continue;
            }
            out.add(ref);
        }
        Collections.sort(out, new Comparator<ServiceReferenceImpl<?>>() {
            @Override
            public int compare(ServiceReferenceImpl<?> a, ServiceReferenceImpl<?> b) {
                int ra = (Integer) a.getProperty(Constants.SERVICE_RANKING);
                int rb = (Integer) b.getProperty(Constants.SERVICE_RANKING);
                if (ra != rb) {
                    return rb - ra;
                }
                return Long.compare((Long) a.getProperty(Constants.SERVICE_ID), (Long) b.getProperty(Constants.SERVICE_ID));
            }
        });
        return out;
    }

    void fireFrameworkEvent(int type, Bundle bundle, Throwable error) {
        FrameworkEvent event = new FrameworkEvent(type, bundle, error);
        for (FrameworkListener l : frameworkListeners) {
            l.frameworkEvent(event);
        }
    }
}
