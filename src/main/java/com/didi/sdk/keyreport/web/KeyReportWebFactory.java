/*
 * Lazily creates one shared factory that looks up a KeyReportWebContainerProvider through the SPI
 * ServiceLoader. When several providers are registered the loop keeps the last one, and when none
 * are registered the provider stays null.
 */
package com.didi.sdk.keyreport.web;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class KeyReportWebFactory {

    public KeyReportWebContainerProvider webContainerProvider;
    public static volatile KeyReportWebFactory singleton;

    public KeyReportWebFactory() {
        Iterator<KeyReportWebContainerProvider> providerIterator = ServiceLoader
                .load(KeyReportWebContainerProvider.class).iterator();
        while (providerIterator.hasNext()) {
            webContainerProvider = providerIterator.next();
        }
    }

    public static KeyReportWebFactory getSingleton() {
        if (singleton == null) {
            // Double-checked locking; the volatile field makes the fully built instance visible to
            // other threads.
            synchronized (KeyReportWebContainerProvider.class) {
                if (singleton == null) {
                    singleton = new KeyReportWebFactory();
                }
            }
        }
        return singleton;
    }

    public KeyReportWebContainerProvider getWebContainerProvider() {
        return webContainerProvider;
    }
}
