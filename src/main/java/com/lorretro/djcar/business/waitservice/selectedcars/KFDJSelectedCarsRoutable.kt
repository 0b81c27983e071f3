/*
 * Routable type for the selected-cars module; declares nothing beyond QURoutable.
 */
package com.lorretro.djcar.business.waitservice.selectedcars

import com.didi.bird.base.QURoutable

interface KFDJSelectedCarsRoutable : QURoutable {

}
