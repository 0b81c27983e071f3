/*
 * Declares the selected-cars view contract: exposing the card view that the interactor binds and
 * places.
 */
package com.lorretro.djcar.business.waitservice.selectedcars

import android.view.View
import com.didi.bird.base.QUPresentable

interface KFDJSelectedCarsPresentable : QUPresentable<KFDJSelectedCarsPresentableListener> {

    val selectedCardView: View?
}
