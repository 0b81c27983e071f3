/*
 * Wraps a native AR event and carries only the inherited type and route id.
 */
package com.fenrano.hawaii.pedestrian.navi.event;

public class AREvent extends BaseEvent {

    public AREvent(com.fenrano.hawaii.pedestrian.jni.swig.BaseEvent event){
        super(event);
    }

}
