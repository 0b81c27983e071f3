package com.didi.sdk.address.address.entity;

import java.io.Serializable;

/** Stands in for the address SDK's project (business) info attached to a result. */
public class ProjectInfo implements Serializable {
    public int productId;
    public String name;
}
