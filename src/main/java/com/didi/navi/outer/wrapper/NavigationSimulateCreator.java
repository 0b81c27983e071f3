/*
 * Declares an interface that only nests an empty point-information class for simulated navigation.
 */
package com.didi.navi.outer.wrapper;

public interface NavigationSimulateCreator {

    public static class NavSimulatePointInfo {
    }
}
