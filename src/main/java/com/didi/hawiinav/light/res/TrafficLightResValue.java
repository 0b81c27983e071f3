package com.didi.hawiinav.light.res;

/**
 * Which traffic-light resource pack to use: its version id and where to download it.
 */
public class TrafficLightResValue {
    /** Version id of the pack; resources are stored and checked per version. */
    public long mVersion;
    /** Download address of the zipped pack. */
    public String mResUrl;

    public TrafficLightResValue() {
    }

    public TrafficLightResValue(long version, String resUrl) {
        this.mVersion = version;
        this.mResUrl = resUrl;
    }
}
