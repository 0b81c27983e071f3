/*
 * Presenter contract typed to this unit's presentable listener; it adds no members.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QUPresentable

interface KFDJMoreOperationPresentable : QUPresentable<KFDJMoreOperationPresentableListener>
