/*
 * Marker routable interface for the start-trip confirm module; it declares no members.
 */
package com.lorretro.sfcar.business.inservice.starttrip

import com.didi.bird.base.QURoutable

interface KFSFCConfirmStartTripRoutable : QURoutable {

}
