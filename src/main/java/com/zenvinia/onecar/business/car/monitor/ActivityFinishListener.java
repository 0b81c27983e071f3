/*
 * Declares the one callback that ActivityFinishCollection.notifyActivityFinish invokes.
 */
package com.zenvinia.onecar.business.car.monitor;

public interface ActivityFinishListener {
    
    void onActivityFinish();
}
