/*
 * Order-info scene inputs; unlike the end-trip and waiting params, both getters are read-only
 * vals.
 */
package com.didi.map.flow.scene.sfcar.param

import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IUserInfoGetter

class SFCarOrderInfoParam(val bizId: IBizIdGetter? = null, val user: IUserInfoGetter? = null)
