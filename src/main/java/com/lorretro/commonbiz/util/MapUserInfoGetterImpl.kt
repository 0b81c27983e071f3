package com.lorretro.commonbiz.util

import com.didi.map.flow.scene.global.IUserInfoGetter
import com.didi.one.login.CoreLoginFacade

import java.io.Serializable

/**
 * Reads CoreLoginFacade on every call, so results follow the current login, and no credentials are
 * stored in the instance.
 */
class MapUserInfoGetterImpl : IUserInfoGetter, Serializable {
    override fun getPassengerId(): String? {
        return CoreLoginFacade.getUid()
    }

    override fun getPhoneNum(): String? {
        return CoreLoginFacade.getPhone()
    }

    override fun getToken(): String? {
        return CoreLoginFacade.getToken()
    }
}
