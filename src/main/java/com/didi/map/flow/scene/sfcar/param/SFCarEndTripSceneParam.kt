/*
 * End-trip scene inputs: a business ID getter and a user info getter, both optional and mutable.
 */
package com.didi.map.flow.scene.sfcar.param

import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IUserInfoGetter

class SFCarEndTripSceneParam(var bizId: IBizIdGetter? = null, var user: IUserInfoGetter? = null)
