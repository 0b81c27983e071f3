/*
 * Holds one latitude and longitude pair as doubles, both starting at 0.
 */
package com.didi.navi.outer.navigation;

public class NavigationServiceDescriptor {
    public double latitude = 0;
    public double longitude = 0;
}
