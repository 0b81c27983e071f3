/*
 * Declares a private constructor and a static instance field with no accessor.
 */
package com.didi.map.flow;

public class MapFlowController {
    private static MapFlowController instance;

    private MapFlowController() {
    }
}
