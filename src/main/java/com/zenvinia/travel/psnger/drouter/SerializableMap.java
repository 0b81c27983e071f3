package com.zenvinia.travel.psnger.drouter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.drouter.SerializableMap: carries a parameter
 * map to the order process through an Intent extra.
 */
public class SerializableMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private HashMap<String, Object> map = new HashMap<>();

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, ?> map) {
        this.map = map == null ? new HashMap<>() : new HashMap<>(map);
    }
}
