/*
 * Marker interface for carpool confirm controllers; it adds no methods to IConfirmController.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import com.didi.map.flow.scene.order.confirm.IConfirmController;

public interface ICarpoolConfirmControler extends IConfirmController {
}
