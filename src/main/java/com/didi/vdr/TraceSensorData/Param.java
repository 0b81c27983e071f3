/*
 * Groups a name with two maps: keyed object values and keyed byte arrays.
 */
package com.didi.vdr.TraceSensorData;

import java.util.HashMap;

class Param {
    public String name;

    public HashMap<String, Object> params = new HashMap<>();

    public HashMap<String, byte[]> binaryParams = new HashMap<>();
}
