/*
 * Waiting-scene parameters. Only bizId and user pass through, so both location flags stay false.
 */
package com.didi.map.flow.scene.beatles.param

import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IUserInfoGetter

class BeatlesWaitingSceneParam (
    bizId: IBizIdGetter? = null,
    user : IUserInfoGetter? = null
) : BeatlesInviteSceneParam(bizId, user)
