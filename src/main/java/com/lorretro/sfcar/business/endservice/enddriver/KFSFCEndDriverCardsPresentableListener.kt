/*
 * Presenter-to-interactor callback type that declares nothing beyond the base listener.
 */
package com.lorretro.sfcar.business.endservice.enddriver

import com.didi.bird.base.QUPresentableListener

interface KFSFCEndDriverCardsPresentableListener : QUPresentableListener
