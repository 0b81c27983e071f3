/*
 * Waiting scene inputs: optional, mutable business ID and user info getters, the same shape as the
 * end-trip param.
 */
package com.didi.map.flow.scene.sfcar.param

import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IUserInfoGetter

class SFCarWaitingSceneParam(var bizId: IBizIdGetter? = null, var user: IUserInfoGetter? = null)
