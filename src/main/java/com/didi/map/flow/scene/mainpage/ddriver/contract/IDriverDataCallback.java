/*
 * Callback type passed to driver queries; it declares no methods.
 */
package com.didi.map.flow.scene.mainpage.ddriver.contract;

public interface IDriverDataCallback {
}
