/*
 * Callback type passed to the car query; it declares no methods.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar.constract;

public interface IRentSelectCarDataCallback {
}
