/*
 * Callback type for the presenter that declares nothing beyond its base.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard

import com.didi.bird.base.QUPresentableListener

interface KFSFCInCarpoolCardPresentableListener: QUPresentableListener
