/*
 * Empty listener type that the builder casts the parent's listener to.
 */
package com.lorretro.sfcar.business.invite.invitetrip

import com.didi.bird.base.QUListener

interface KFSFCInviteTripInfoListener : QUListener {

}
