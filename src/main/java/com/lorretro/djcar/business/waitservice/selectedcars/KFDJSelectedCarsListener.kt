/*
 * Listener type for the selected-cars module; declares nothing beyond QUListener.
 */
package com.lorretro.djcar.business.waitservice.selectedcars

import com.didi.bird.base.QUListener

interface KFDJSelectedCarsListener : QUListener {

}
