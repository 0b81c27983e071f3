/*
 * Controller type for the cheaper-carpool scene, adding nothing to the base confirm controller.
 */
package com.didi.map.flow.scene.order.confirm.cheaperCarpool;

import com.didi.map.flow.scene.order.confirm.IConfirmController;

public interface ICheaperCarpoolConfirmControler extends IConfirmController {
}
