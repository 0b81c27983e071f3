/*
 * Empty callback interface that IDrivingQuery.queryLocation takes; it declares no methods.
 */
package com.didi.map.flow.scene.mainpage.driving.constract;

public interface IDrivingLocaionCallback {

}
