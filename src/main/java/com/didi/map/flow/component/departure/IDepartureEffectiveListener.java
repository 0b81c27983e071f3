/*
 * Listener with one callback, for a rejected departure point.
 */
package com.didi.map.flow.component.departure;

public interface IDepartureEffectiveListener {
    //上车点是非法点
    public void onDepartureInEffective();
}
