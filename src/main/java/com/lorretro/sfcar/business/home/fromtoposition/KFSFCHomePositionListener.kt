/*
 * Lets the interactor ask its parent for map padding used after a pickup change.
 */
package com.lorretro.sfcar.business.home.fromtoposition

import com.didi.bird.base.QUListener
import com.didi.common.map.model.Padding

interface KFSFCHomePositionListener : QUListener {

    fun getHomePositionPagePadding(): Padding

}
