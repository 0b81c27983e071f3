package com.didi.sdk.address.address.entity;

import java.io.Serializable;

/** Stands in for the address SDK's geo-fence answer: the ids of the fences a place lies in. */
public class GeoFence implements Serializable {
    public int[] id;
}
