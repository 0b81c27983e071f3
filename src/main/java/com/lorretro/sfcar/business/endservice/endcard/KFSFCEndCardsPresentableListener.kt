/*
 * Marker for callbacks from the end cards view. It adds nothing to QUPresentableListener.
 */
package com.lorretro.sfcar.business.endservice.endcard

import com.didi.bird.base.QUPresentableListener

interface KFSFCEndCardsPresentableListener : QUPresentableListener
