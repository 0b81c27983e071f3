/*
 * Declares the phone-operation interactable type, adding no members to QUInteractable.
 */
package com.lorretro.sfcar.business.common.call

import com.didi.bird.base.QUInteractable

interface KFSFCPhoneOperationInteractable : QUInteractable
