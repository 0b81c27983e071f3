/*
 * Callback that receives one parsed push model for each delivered message.
 */
package com.didi.map.flow.component.push.listener;

public interface PushCallBackListener<T> {
    public void onReceive(T clientData);
}
