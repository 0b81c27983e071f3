/*
 * Lifecycle shared by confirm-page map components: enter and leave, resume and pause, and fitting
 * the view to a padding.
 */
package com.didi.map.flow.scene.order.confirm.compose.component

import com.didi.common.map.model.Padding

interface IConfirmComponent {

    fun enter()

    fun leave()

    fun onResume()

    fun onPause()

    fun doBestView(padding: Padding?)

}
