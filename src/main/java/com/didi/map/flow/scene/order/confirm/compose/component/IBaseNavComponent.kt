/*
 * Adds, on top of the confirm lifecycle, storing a new start/end marker model.
 */
package com.didi.map.flow.scene.order.confirm.compose.component

import com.didi.map.flow.model.StartEndMarkerModel

interface IBaseNavComponent : IConfirmComponent {

    fun updateStartEndModel(startEndMarkerModel: StartEndMarkerModel?)

}
