/*
 * Holds nullable getters for the business id and user info, plus two location flags that default
 * to false. The class is open so the waiting-scene parameter can extend it.
 */
package com.didi.map.flow.scene.beatles.param

import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IUserInfoGetter

open class BeatlesInviteSceneParam(
    /**业务id获取器*/
    var bizId: IBizIdGetter? = null,

    /**用户信息获取器*/
    var user: IUserInfoGetter? = null,

    /**是否显示定位点.true显示*/
    var showLocation: Boolean = false,

    /**是否将定位点设置为已选终点*/
    var setLocationTop: Boolean = false
)
