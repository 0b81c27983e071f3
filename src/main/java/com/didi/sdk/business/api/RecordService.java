/*
 * Provides a singleton that forwards record-config lookups and event reports to the
 * RecordServiceProvider held in its provider field, which is fixed when the instance is created.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class RecordService implements RecordServiceProvider {

    private static final class Singleton {
        static final RecordService instance = new RecordService();
    }

    public static final RecordService getInstance() {
        return Singleton.instance;
    }

    private final RecordServiceProvider provider = ServiceLoader.a(RecordServiceProvider.class).a();

    private RecordService() { }

    @Override
    public final AudioRecordConfig getAudioRecordConfig() {
        // This yields null when there is no provider, which matches the @Nullable contract, so
        // callers must null-check in either case.
        if (provider != null) {
            return provider.getAudioRecordConfig();
        }
        return null;
    }

    @Override
    public final void reportEvent(int eventId, String params) {
        // Without a provider the event is dropped silently.
        if (provider != null) {
            provider.reportEvent(eventId, params);
        }
    }
}
