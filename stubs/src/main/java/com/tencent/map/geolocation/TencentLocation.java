/* Stand-in for the Tencent location SDK (com.tencent.map.geolocation, served by no registry here): a location fix. */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    float getBearing();

    float getSpeed();

    long getTime();

    long getElapsedRealtime();

    double getDirection();

    String getProvider();
}
