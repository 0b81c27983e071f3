package com.didi.sdk.location;

/**
 * Stands in for the app-side location value: a view over the location SDK's fix (coordinates,
 * accuracy, time, provider), made with newProxy.
 */
public class DIDILocation {
    private final com.didichuxing.bigdata.dp.locsdk.DIDILocation source;

    protected DIDILocation(com.didichuxing.bigdata.dp.locsdk.DIDILocation source) {
        this.source = source;
    }

    /** null for a null fix. */
    public static DIDILocation newProxy(com.didichuxing.bigdata.dp.locsdk.DIDILocation location) {
        return location == null ? null : new DIDILocation(location);
    }

    public com.didichuxing.bigdata.dp.locsdk.DIDILocation getSource() {
        return source;
    }

    public double getLatitude() {
        return source.getLatitude();
    }

    public double getLongitude() {
        return source.getLongitude();
    }

    public float getAccuracy() {
        return source.getAccuracy();
    }

    public long getTime() {
        return source.getTime();
    }

    public String getProvider() {
        return source.getProvider();
    }

    @Override
    public String toString() {
        return "DIDILocation{" + getLatitude() + "," + getLongitude() + "}";
    }
}
