package com.didi.ph.foundation.http.injector;

/**
 * Supplies the current position sent with each KOP request.
 */
public interface LocationInjector {
    double getLatitude();

    double getLongitude();
}
