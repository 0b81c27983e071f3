/*
 * Presenter that holds only the listener slot its interface requires, which is null until
 * assigned.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest

class KFDJChangeDestinationPresenter : KFDJChangeDestinationPresentable {
    override var listener: KFDJChangeDestinationPresentableListener? = null
}
