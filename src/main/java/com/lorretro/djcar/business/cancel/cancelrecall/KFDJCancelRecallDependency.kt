/*
 * Marker dependency for cancel-recall, adding no members to QUDependency.
 */
package com.lorretro.djcar.business.cancel.cancelrecall

import com.didi.bird.base.QUDependency

interface KFDJCancelRecallDependency : QUDependency
