/*
 * Empty marker interface that the interactor implements, adding no members.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel

import com.didi.bird.base.QUInteractable

interface KFSFCWaitCancelInteractable : QUInteractable {
}
