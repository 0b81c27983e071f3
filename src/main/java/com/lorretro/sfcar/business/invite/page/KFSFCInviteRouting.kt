/*
 * Routing marker type for the invite page; adds nothing to QURouting.
 */
package com.lorretro.sfcar.business.invite.page

import com.didi.bird.base.QURouting

interface KFSFCInviteRouting : QURouting
