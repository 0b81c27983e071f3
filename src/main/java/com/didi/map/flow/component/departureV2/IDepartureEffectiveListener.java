/*
 * Declares one callback that signals the departure has become ineffective.
 */
package com.didi.map.flow.component.departureV2;

public interface IDepartureEffectiveListener {
    void onDepartureInEffective();
}
