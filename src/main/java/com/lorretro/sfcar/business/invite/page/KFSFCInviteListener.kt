/*
 * Invite page's callback type toward its parent, adding nothing to QUListener.
 */
package com.lorretro.sfcar.business.invite.page

import com.didi.bird.base.QUListener

interface KFSFCInviteListener : QUListener
