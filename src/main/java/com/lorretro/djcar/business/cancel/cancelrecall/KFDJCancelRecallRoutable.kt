/*
 * Routable marker for cancel-recall, adding no members to QURoutable.
 */
package com.lorretro.djcar.business.cancel.cancelrecall

import com.didi.bird.base.QURoutable

interface KFDJCancelRecallRoutable : QURoutable
