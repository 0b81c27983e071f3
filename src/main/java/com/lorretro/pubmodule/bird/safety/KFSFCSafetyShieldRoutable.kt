/*
 * Marks the safety shield RIB as routable without adding any members.
 */
package com.lorretro.pubmodule.bird.safety

import com.didi.bird.base.QURoutable

interface KFSFCSafetyShieldRoutable : QURoutable {

}
