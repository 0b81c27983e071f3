/*
 * Listener type the builder casts to; it declares no members of its own.
 */
package com.lorretro.djcar.business.common.reset

import com.didi.bird.base.QUListener

interface KFDJMapResetListener : QUListener {

}
