/*
 * Supplies the selected-cars card view, creating it lazily and reusing one instance.
 */
package com.lorretro.djcar.business.waitservice.selectedcars

import android.view.View
import com.lorretro.djcar.business.waitservice.selectedcars.view.KFDJSelectedCarsView
import com.lorretro.djcar.common.util.getContext

class KFDJSelectedCarsPresenter : KFDJSelectedCarsPresentable {

    override var listener: KFDJSelectedCarsPresentableListener? = null
    private var selectedCarsView: KFDJSelectedCarsView? = null

    override val selectedCardView: View?
        get() {
            // Created on first access with the context from getContext(), so every later read
            // returns that same view.
            if (selectedCarsView == null) {
                selectedCarsView = KFDJSelectedCarsView(getContext())
            }

            return selectedCarsView
        }
}
