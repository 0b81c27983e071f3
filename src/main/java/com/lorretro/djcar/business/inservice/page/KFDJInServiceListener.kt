/*
 * Listener for the in-service page, adding nothing to QUListener.
 */
package com.lorretro.djcar.business.inservice.page

import com.didi.bird.base.QUListener

interface KFDJInServiceListener : QUListener
