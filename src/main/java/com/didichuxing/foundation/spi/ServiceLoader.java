package com.didichuxing.foundation.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementations of a service interface. Sources, in order: the generated-style table
 * {@link ServiceRegistry} (read reflectively, so this loader builds even while that table's
 * classes are not all present) and then the META-INF/services/&lt;interface&gt; files listing the
 * other classes marked {@link ServiceProvider} (src/main/resources).
 * An alias keeps only the implementations whose {@link ServiceProvider#alias()} matches; the
 * rest are ordered by {@link ServiceProvider#priority()}, highest first.
 */
public final class ServiceLoader<S> implements Iterable<S> {

    private static final Map<Class<?>, Object> SINGLETONS = new ConcurrentHashMap<>();

    private final Class<S> service;
    private final String alias;

    public ServiceLoader(Class<S> service) {
        this(service, null);
    }

    public ServiceLoader(Class<S> service, String alias) {
        this.service = service;
        this.alias = alias;
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<>(service, null);
    }

    public static <S> ServiceLoader<S> load(Class<S> service, String alias) {
        return new ServiceLoader<>(service, alias);
    }

    public static <S> ServiceLoader<S> a(Class<S> service) {
        return load(service);
    }

    public static <S> ServiceLoader<S> a(Class<S> service, String alias) {
        return load(service, alias);
    }

    /** One shared instance per implementation class: the first implementation found, or null. */
    @SuppressWarnings("unchecked")
    public static <S> S loadSingleton(Class<S> service) {
        List<Class<? extends S>> impls = new ServiceLoader<>(service, null).implementations();
        if (impls.isEmpty()) {
            return null;
        }
        Class<? extends S> impl = impls.get(0);
        Object instance = SINGLETONS.get(impl);
        if (instance == null) {
            instance = newInstance(impl);
            if (instance != null) {
                Object prev = ((ConcurrentHashMap<Class<?>, Object>) SINGLETONS).putIfAbsent(impl, instance);
                if (prev != null) {
                    instance = prev;
                }
            }
        }
        return (S) instance;
    }

    /** The first implementation, or null when none is registered. */
    public S get() {
        Iterator<S> it = iterator();
        return it.hasNext() ? it.next() : null;
    }

    public S a() {
        return get();
    }

    public S b() {
        return get();
    }

    @Override
    public Iterator<S> iterator() {
        List<S> instances = new ArrayList<>();
        for (Class<? extends S> impl : implementations()) {
            S s = newInstance(impl);
            if (s != null) {
                instances.add(s);
            }
        }
        return instances.iterator();
    }

    @SuppressWarnings("unchecked")
    private List<Class<? extends S>> implementations() {
        Set<Class<? extends S>> found = new LinkedHashSet<>();
        try {
            Class<?> registry = Class.forName("com.didichuxing.foundation.spi.ServiceRegistry");
            Method m = registry.getMethod("getImplementations", Class.class);
            Object set = m.invoke(null, service);
            if (set instanceof Set) {
                found.addAll((Set<Class<? extends S>>) set);
            }
        } catch (Throwable ignored) {
            // the registry table is not part of this build
        }
        found.addAll(fromServiceFiles(service));
        List<Class<? extends S>> list = new ArrayList<>();
        for (Class<? extends S> c : found) {
            if (alias == null || alias.isEmpty() || alias.equals(aliasOf(c))) {
                list.add(c);
            }
        }
        Collections.sort(list, (x, y) -> Integer.compare(priorityOf(y), priorityOf(x)));
        return list;
    }

    /**
     * Classes named in META-INF/services/&lt;interface name&gt; files (one class name a line, '#'
     * starts a comment) that exist and implement the service; others are skipped.
     */
    @SuppressWarnings("unchecked")
    private static <S> List<Class<? extends S>> fromServiceFiles(Class<S> service) {
        List<Class<? extends S>> list = new ArrayList<>();
        ClassLoader loader = service.getClassLoader() != null ? service.getClassLoader() : ServiceLoader.class.getClassLoader();
        try {
            java.util.Enumeration<java.net.URL> urls = loader.getResources("META-INF/services/" + service.getName());
            while (urls.hasMoreElements()) {
                java.io.BufferedReader r = new java.io.BufferedReader(
                        new java.io.InputStreamReader(urls.nextElement().openStream(), "UTF-8"));
                try {
                    String line;
                    while ((line = r.readLine()) != null) {
                        int hash = line.indexOf('#');
                        String name = (hash >= 0 ? line.substring(0, hash) : line).trim();
                        if (name.isEmpty()) {
                            continue;
                        }
                        try {
                            Class<?> c = Class.forName(name, false, loader);
                            if (service.isAssignableFrom(c)) {
                                list.add((Class<? extends S>) c);
                            }
                        } catch (Throwable ignored) {
                            // not part of this build
                        }
                    }
                } finally {
                    r.close();
                }
            }
        } catch (java.io.IOException ignored) {
        }
        return list;
    }

    private static String aliasOf(Class<?> c) {
        ServiceProvider sp = c.getAnnotation(ServiceProvider.class);
        return sp == null ? "" : sp.alias();
    }

    private static int priorityOf(Class<?> c) {
        ServiceProvider sp = c.getAnnotation(ServiceProvider.class);
        return sp == null ? 0 : sp.priority();
    }

    @SuppressWarnings("unchecked")
    private static <S> S newInstance(Class<? extends S> impl) {
        try {
            Class<?> registry = Class.forName("com.didichuxing.foundation.spi.ServiceRegistry");
            Method m = registry.getDeclaredMethod("createInstance", Class.class);
            m.setAccessible(true);
            return (S) m.invoke(null, impl);
        } catch (Throwable ignored) {
        }
        try {
            // a Kotlin object: its one instance
            java.lang.reflect.Field f = impl.getDeclaredField("INSTANCE");
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && impl.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return (S) f.get(null);
            }
        } catch (Throwable ignored) {
        }
        try {
            java.lang.reflect.Constructor<? extends S> ctor = impl.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
