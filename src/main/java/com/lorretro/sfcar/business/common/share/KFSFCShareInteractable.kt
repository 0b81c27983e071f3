/*
 * Interactable type for the share unit, adding no members to QUInteractable.
 */
package com.lorretro.sfcar.business.common.share

import com.didi.bird.base.QUInteractable

interface KFSFCShareInteractable : QUInteractable {
}
