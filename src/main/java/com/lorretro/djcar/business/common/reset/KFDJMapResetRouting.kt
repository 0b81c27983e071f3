/*
 * Routing type returned by the builder; it adds nothing to the framework's type.
 */
package com.lorretro.djcar.business.common.reset

import com.didi.bird.base.QURouting

interface KFDJMapResetRouting : QURouting {

}
