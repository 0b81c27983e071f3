package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * Stands in for the missing highlight range of a POI's name or address text: characters
 * [location, location + length) drawn in color; font_type 0 normal, else bold.
 */
public class AddressAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    public int location;
    public int length;
    public String color;
    public int font_type;
}
