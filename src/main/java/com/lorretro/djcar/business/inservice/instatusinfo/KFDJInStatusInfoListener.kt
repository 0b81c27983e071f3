/*
 * Listener type the parent passes in; it adds nothing to the base listener.
 */
package com.lorretro.djcar.business.inservice.instatusinfo

import com.didi.bird.base.QUListener

interface KFDJInStatusInfoListener : QUListener
