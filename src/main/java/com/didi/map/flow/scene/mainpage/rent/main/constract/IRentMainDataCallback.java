/*
 * Empty callback interface for the rent main page; it declares no methods.
 */
package com.didi.map.flow.scene.mainpage.rent.main.constract;

public interface IRentMainDataCallback {
}
