/*
 * Pairs a location listener with its update option so the two can be stored and compared as one
 * entry. Two wrappers are equal when they hold equal listeners and their options have the same
 * interval value. The hash uses only the listener. The option can be replaced after construction,
 * but the listener cannot.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

/**
 * 将监听器与其定位更新参数绑定在一起。
 */
class LocationListenerWrapper {

    private DIDILocationListener listener;

    private DIDILocationUpdateOption option;

    public LocationListenerWrapper(DIDILocationListener aListener, DIDILocationUpdateOption aOption) {
        this.listener = aListener;
        this.option = aOption;
    }

    public final DIDILocationUpdateOption getOption() {
        return option;
    }

    public final void setOption(DIDILocationUpdateOption aOpt) {
        this.option = aOpt;
    }

    public final DIDILocationListener getListener() {
        return listener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && o instanceof LocationListenerWrapper) {
            final LocationListenerWrapper other = (LocationListenerWrapper) o;
            // Only the interval value of each option is compared, and this wrapper's listener and
            // option must both be non-null here.
            return listener.equals(other.getListener())
                    && option.getInterval().getValue() == other.getOption().getInterval().getValue();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing only the listener stays consistent with equals, since equal wrappers always hold
        // equal listeners; wrappers that differ only in interval share a hash.
        return listener.hashCode();
    }
}
