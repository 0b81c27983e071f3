package com.didi.map.sdk.assistant.spi;

/** Supplied by the host: facts about the passenger that the assistant needs. */
public interface PsngerInfoProvider {

    /** The city id the passenger is in. */
    int getMisCityId();
}
