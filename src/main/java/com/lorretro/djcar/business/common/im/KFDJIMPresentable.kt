/*
 * Presentable interface for IM, typed to its own listener interface.
 */
package com.lorretro.djcar.business.common.im

import com.didi.bird.base.QUPresentable

interface KFDJIMPresentable : QUPresentable<KFDJIMPresentableListener>
