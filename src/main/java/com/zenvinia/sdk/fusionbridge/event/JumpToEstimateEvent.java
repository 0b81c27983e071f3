/*
 * Serializable event payload carrying a destination (id, address, name and coordinates),
 * identified by the tag constant. The constructor fills only the destination fields; the two
 * address payloads stay null until they are assigned.
 */
package com.zenvinia.sdk.fusionbridge.event;

import java.io.Serializable;

public class JumpToEstimateEvent implements Serializable {

    public static final String JumpToEstimateEventTag = "JumpToEstimateWithEndAddress";

    public String poiId;
    public String address;
    public String displayName;
    public double toLat;
    public double toLng;

    public AddressDataPayLoad startPayload;
    public AddressDataPayLoad endPayload;

    public JumpToEstimateEvent(String poiId, String address, String displayName, double toLat, double toLng) {
        this.poiId = poiId;
        this.address = address;
        this.displayName = displayName;
        this.toLat = toLat;
        this.toLng = toLng;
    }
}
