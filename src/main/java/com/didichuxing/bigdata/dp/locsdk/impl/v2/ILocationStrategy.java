package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import androidx.annotation.NonNull;

/**
 * A v2 location strategy: started and stopped as a whole, asked for one location at a time, and
 * telling its update listener about new locations.
 */
public interface ILocationStrategy {
    void start();

    void stop();

    void retrieveLocation(@NonNull LocConfessor.RetrieveLocationCallback callback);

    void setUpdateListener(LocationUpdateInternalListener listener);

    void setInterval(long milli);

    void setDebugInfo(StringBuilder sb);
}
