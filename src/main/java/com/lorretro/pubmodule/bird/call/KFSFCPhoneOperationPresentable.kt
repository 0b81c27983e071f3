/*
 * Presenter contract, typed by its listener; it declares no members of its own.
 */
package com.lorretro.pubmodule.bird.call

import com.didi.bird.base.QUPresentable

interface KFSFCPhoneOperationPresentable : QUPresentable<KFSFCPhoneOperationPresentableListener>
