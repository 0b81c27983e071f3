package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Stands in for the address SDK's project (business) info attached to a result. */
public class ProjectInfo implements Serializable {
    public int productId;
    public String name;
    /** The fast-car product's state at this place (open, order ability). */
    @SerializedName("fast_car")
    public FastCar fastCar;
}
