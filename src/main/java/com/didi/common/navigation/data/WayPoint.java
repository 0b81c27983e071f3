package com.didi.common.navigation.data;

/**
 * A stop on a route: the index of the route point it falls on.
 */
public class WayPoint {
    public int coorIndex;
}
