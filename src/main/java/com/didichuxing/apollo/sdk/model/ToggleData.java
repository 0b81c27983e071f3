/*
 * Holds a name and its toggles map in final fields; the constructor keeps the caller's map
 * reference.
 */
package com.didichuxing.apollo.sdk.model;

import com.didichuxing.apollo.sdk.IToggle;

import java.util.Map;

public class ToggleData {

    public final String name;
    public final Map<String, IToggle> toggles;

    public ToggleData(String name, Map<String, IToggle> toggles) {
        this.name = name;
        this.toggles = toggles;
    }
}
