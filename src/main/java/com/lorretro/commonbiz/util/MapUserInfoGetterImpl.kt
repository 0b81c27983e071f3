package com.lorretro.commonbiz.util

import com.didi.map.flow.scene.global.IUserInfoGetter
import com.didi.one.login.CoreLoginFacade

import java.io.Serializable

/**
 * Reads CoreLoginFacade on every call, so results follow the current login, and no credentials are
 * stored in the instance.
 */
class MapUserInfoGetterImpl : IUserInfoGetter, Serializable {
    override fun getUserId(): String? {
        return CoreLoginFacade.getUid()
    }

    override fun getUserPhone(): String? {
        return CoreLoginFacade.getPhone()
    }

    /**
     * The map side shows no name of its own; it gets the uid, as the confirm page's getter does.
     */
    override fun getUserName(): String? {
        return CoreLoginFacade.getUid()
    }

    override fun getToken(): String? {
        return CoreLoginFacade.getToken()
    }
}
