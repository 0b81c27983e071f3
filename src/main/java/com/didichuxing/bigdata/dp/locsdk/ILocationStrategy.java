/*
 * Contract for a location strategy: start and stop, mode and interval setters, one-off requests
 * through callbacks, update listeners.
 */
package com.didichuxing.bigdata.dp.locsdk;

import androidx.annotation.NonNull;

interface ILocationStrategy {
    void start();

    void setLocateMode(Config.LocateMode locateMode);

    void requestLocation(@NonNull LocConfessor.RetrieveLocationCallback callback);

    void addUpdateListener(LocationUpdateInternalListener locationUpdateListener);

    void setInterval(long interval);

    void stop();
}
