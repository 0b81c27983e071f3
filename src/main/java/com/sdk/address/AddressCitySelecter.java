package com.sdk.address;

import com.sdk.poibase.model.city.RpcCity;

/** A host-provided listener of the city the user picks on the address pages. */
public interface AddressCitySelecter {
    void selectCity(RpcCity city);

    /** Same as {@link #selectCity(RpcCity)}. */
    default void setSelectCity(RpcCity city) {
        selectCity(city);
    }
}
