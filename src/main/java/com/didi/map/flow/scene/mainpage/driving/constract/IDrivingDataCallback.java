/*
 * Empty callback interface that IDrivingQuery.queryData takes; it declares no methods.
 */
package com.didi.map.flow.scene.mainpage.driving.constract;

public interface IDrivingDataCallback {

}
