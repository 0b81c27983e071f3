/*
 * Map scene contract for the end page: switch, update parameters, reset view.
 */
package com.lorretro.djcar.business.common.map.listener

import com.didi.common.map.model.Padding

interface IKFDJEndMapPageScene {
    fun switchMapScene()
    fun updateSceneParam()
    fun resetToBestView(bestViewPadding: Padding)
}
