/*
 * Plain serializable holder for two public lists, LatLng positions and string elements.
 */
package com.zenvinia.onecar.business.flier.model;

import com.didi.common.map.model.LatLng;

import java.io.Serializable;
import java.util.List;

public class LatLngElementContainer implements Serializable, Cloneable {
    
    public List<LatLng> positions;
    public List<String> elements;
}
