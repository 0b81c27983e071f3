/*
 * One abstract base joining ConfirmControllerImp with the common-scene and order-confirm
 * interfaces for minibus confirm components.
 */
package com.didi.map.flow.scene.minibus

import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp
import com.didi.map.flow.scene.order.confirm.IConfirmCommonScene
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmControler

abstract class BaseMiniBusPsgConfirmComponent: ConfirmControllerImp(), IConfirmCommonScene, IOrderConfirmControler {

}
