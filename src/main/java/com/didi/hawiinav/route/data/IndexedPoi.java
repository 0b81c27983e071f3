/*
 * Adds an integer index2, starting at 0, to the Poi fields.
 */
package com.didi.hawiinav.route.data;

public class IndexedPoi extends Poi {
    public int index2 = 0;
}
