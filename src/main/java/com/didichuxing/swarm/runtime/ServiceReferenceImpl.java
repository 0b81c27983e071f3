/*
 * Holds one registered service object together with its property map and a paired registration
 * handle that points back to this reference. The constructor copies the caller's dictionary, then
 * sets the object class names, a new service id and a ranking, overriding any caller values under
 * those keys.
 */
package com.didichuxing.swarm.runtime;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public class ServiceReferenceImpl<S> implements ServiceReference<S> {

    /**
     * Shared by every instance loaded by the same class loader, so ids are unique across services
     * and start at 1.
     */
    private static final AtomicLong nextServiceId = new AtomicLong();

    private final S service;
    private final Map<String, Object> properties = new HashMap<String, Object>(2);
    private final ServiceRegistration<S> registration;
    private final Swarm framework;
    private final AbstractBundle bundle;

    public ServiceReferenceImpl(Swarm swarm,
                                AbstractBundle bundle,
                                S service,
                                Dictionary<String, ?> properties,
                                String[] clazz) {
        this.registration = new ServiceRegistrationImpl();
        this.framework = swarm;
        this.bundle = bundle;
        this.service = service;

        if (properties != null) {
            Enumeration<String> names = properties.keys();
            while (names.hasMoreElements()) {
                String name = names.nextElement();
                this.properties.put(name, properties.get(name));
            }
        }

        // A missing ranking becomes 0; a ranking that is present but not an Integer throws
        // ClassCastException here.
        Integer ranking = properties == null ? null : (Integer) properties.get(Constants.SERVICE_RANKING);
        if (ranking == null) {
            ranking = 0;
        }

        this.properties.put(Constants.OBJECTCLASS, clazz);
        // The id is stored as a Long boxed from incrementAndGet, for example the third service
        // created gets 3L.
        this.properties.put(Constants.SERVICE_ID, nextServiceId.incrementAndGet());
        this.properties.put(Constants.SERVICE_RANKING, ranking);
    }

    @Override public int compareTo(Object od) {
        return 0;
    }

    @Override public Object getProperty(String key) {
        return properties.get(key);
    }

    @Override public Dictionary<String, Object> getProperties() {
        // Returns a fresh Hashtable copy, so edits by callers leave this reference's properties
        // unchanged.
        return new java.util.Hashtable<String, Object>(properties);
    }

    @Override public String[] getPropertyKeys() {
        // Keys come out in HashMap order, not in the order they were inserted.
        return properties.keySet().toArray(new String[properties.size()]);
    }

    @Override public Bundle getBundle() {
        return bundle;
    }

    @Override public Bundle[] getUsingBundles() {
        return new Bundle[0];
    }

    @Override public boolean isAssignableTo(Bundle bundle, String className) {
        return false;
    }

    public final S getService() {
        return service;
    }

    public final ServiceRegistration<?> getRegistration() {
        return registration;
    }

    /**
     * An inner class, so getReference returns the enclosing reference that created it.
     */
    private final class ServiceRegistrationImpl implements ServiceRegistration<S> {

        @Override public final ServiceReference<S> getReference() {
            return ServiceReferenceImpl.this;
        }

        @Override public final void setProperties(Dictionary<String, ?> properties) {

        }

        @Override public final void unregister() {

        }
    }
}
