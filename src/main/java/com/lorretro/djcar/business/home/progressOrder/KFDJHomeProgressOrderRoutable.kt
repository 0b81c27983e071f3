/*
 * Routable contract for the card; it adds nothing to QURoutable.
 */
package com.lorretro.djcar.business.home.progressOrder

import com.didi.bird.base.QURoutable

interface KFDJHomeProgressOrderRoutable : QURoutable {

}
