/*
 * Routable contract the map-reset router implements; it declares no members.
 */
package com.lorretro.djcar.business.common.reset

import com.didi.bird.base.QURoutable

interface KFDJMapResetRoutable : QURoutable {

}
