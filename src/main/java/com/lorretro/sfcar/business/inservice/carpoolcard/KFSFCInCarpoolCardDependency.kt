/*
 * Marker dependency type for the carpool card that adds no members.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard

import com.didi.bird.base.QUDependency

interface KFSFCInCarpoolCardDependency : QUDependency
