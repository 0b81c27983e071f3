/*
 * Callback type for presenter events, with no members beyond its base.
 */
package com.lorretro.djcar.business.inservice.instatusinfo

import com.didi.bird.base.QUPresentableListener

interface KFDJInStatusInfoPresentableListener : QUPresentableListener
