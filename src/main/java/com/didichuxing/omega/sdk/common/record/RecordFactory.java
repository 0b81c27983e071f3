package com.didichuxing.omega.sdk.common.record;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;

/** Makes upload batches stamped with the SDK version and the install id. */
public final class RecordFactory {

    private RecordFactory() {
    }

    public static EventsRecord createEventsRecord() {
        EventsRecord r = new EventsRecord();
        r.put("sdk", OmegaConfig.SDK_VERSION);
        r.put("oid", PersistentInfoCollector.getOmegaId());
        r.put("ts", System.currentTimeMillis());
        return r;
    }
}
