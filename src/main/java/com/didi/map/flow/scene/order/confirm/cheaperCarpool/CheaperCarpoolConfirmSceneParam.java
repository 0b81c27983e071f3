/*
 * Parameter type for the cheaper-carpool confirm scene, with no fields beyond the base confirm
 * ones.
 */
package com.didi.map.flow.scene.order.confirm.cheaperCarpool;

import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;

public class CheaperCarpoolConfirmSceneParam extends BaseConfirmSceneParam {
}
