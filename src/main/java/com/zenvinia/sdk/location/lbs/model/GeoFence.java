package com.zenvinia.sdk.location.lbs.model;

import java.io.Serializable;

/** The geo-fence a reverse-geocoded location lies in, as the location service returns it. */
public class GeoFence implements Serializable {
    public String id;
    public String name;
}
