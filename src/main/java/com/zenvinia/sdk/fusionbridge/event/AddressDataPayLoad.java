package com.zenvinia.sdk.fusionbridge.event;

import java.io.Serializable;

/**
 * Stands in for the missing com.zenvinia.sdk.fusionbridge.event.AddressDataPayLoad: the extra
 * address data a JumpToEstimateEvent may carry for its start and end. No caller reads members yet.
 */
public class AddressDataPayLoad implements Serializable {
    private static final long serialVersionUID = 1L;
}
