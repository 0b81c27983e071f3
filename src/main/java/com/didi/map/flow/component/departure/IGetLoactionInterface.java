/*
 * One callback, onTriggerLocation, taking the moveCamera and fromUser flags.
 */
package com.didi.map.flow.component.departure;

public interface IGetLoactionInterface {
    void onTriggerLocation(boolean moveCamera, boolean fromUser);
}
