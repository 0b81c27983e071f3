/*
 * Loads implementations of a service interface through ServiceLoader and hands each one, with the
 * alias from its ServiceProvider annotation, to a DelegateListener. loadDelegateInstances passes
 * the loaded object, while loadDelegateClasses passes only its class. collectDelegates runs the
 * instance path for DepartureAddressChangeDelegate and gathers the results into the caller's set.
 * The constructor logs the business IDs once per process, guarded by a static flag.
 */
package com.zenvinia.sdk.spi;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.Constant;
import com.zenvinia.sdk.app.delegate.DepartureAddressChangeDelegate;

import java.util.Arrays;
import java.util.LinkedHashSet;

// 通过 SPI 加载代理实现的基类。
public abstract class AbstractDelegateManager<S> {
    public static final Logger logger = LoggerFactory.getLogger("xyz AbstractDelegateManager", "main");

    public AbstractDelegateManager() {
        // Locking on the class object makes the check-and-set atomic across all subclasses, so
        // concurrent first constructions log the IDs only once.
        synchronized (AbstractDelegateManager.class) {
            if (!businessIdsLogged) {
                businessIdsLogged = true;
                logger.info("Business Ids: %s", Arrays.toString(Constant.BUSINESS_IDS));
            }
        }
    }

    // 业务 ID 只在第一次创建实例时打印
    public static boolean businessIdsLogged;

    public interface DelegateListener<S> {
        void onDelegate(Object delegate, String alias);
    }

    public static void loadDelegateClasses(final Class it, final DelegateListener collector) {
        // The new Throwable() makes this debug entry carry the caller's stack trace.
        logger.debug("loadDelegateClasses clazz = " + it.getName() + ", collection = " + collector, new Throwable());
        for (Object delegate : new ServiceLoader<Object>(it)) {
            ServiceProvider provider = delegate.getClass().getAnnotation(ServiceProvider.class);
            logger.info("loadDelegateClasses for-each: s = " + delegate.getClass().getName() + ", alias = " + provider.alias());
            // The listener receives the Class object, not the instance; the loaded instance itself
            // is discarded.
            collector.onDelegate(delegate.getClass(), provider.alias());
        }
    }

    public static void loadDelegateInstances(final Class it, final DelegateListener collector) {
        logger.debug("loadDelegates2 clazz = " + it.getName() + ", collection = " + collector, new Throwable());
        for (Object delegate : new ServiceLoader<Object>(it)) {
            ServiceProvider provider = delegate.getClass().getAnnotation(ServiceProvider.class);
            logger.info("loadDelegates2 for-each: s = " + delegate.getClass().getName() + ", alias = " + provider.alias());
            collector.onDelegate(delegate, provider.alias());
        }
    }

    public static void collectDelegates(final LinkedHashSet collection) {
        logger.debug("loadDelegates1 clazz = " + DepartureAddressChangeDelegate.class.getName() + ", collection = " + collection, new Throwable());
        // The listener adds each instance to the set; a LinkedHashSet keeps loading order and
        // drops equal duplicates.
        AbstractDelegateManager.loadDelegateInstances(DepartureAddressChangeDelegate.class, new AbstractDelegateManager$1(collection));
    }
}
