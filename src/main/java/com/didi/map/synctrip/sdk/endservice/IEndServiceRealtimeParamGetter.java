package com.didi.map.synctrip.sdk.endservice;

/**
 * Supplies the service start and end times; this interface fixes no unit for them.
 */
public interface IEndServiceRealtimeParamGetter {

    /**
     * @return Start service time.
     */
    long getStartTime();

    /**
     * @return End service time.
     */
    long getEndTime();
}
