/*
 * View-to-interactor callback type for selected cars; declares nothing beyond
 * QUPresentableListener.
 */
package com.lorretro.djcar.business.waitservice.selectedcars

import com.didi.bird.base.QUPresentableListener

interface KFDJSelectedCarsPresentableListener : QUPresentableListener {

}
