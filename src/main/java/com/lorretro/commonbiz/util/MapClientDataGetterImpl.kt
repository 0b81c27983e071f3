/*
 * Answers the map SDK's client-data queries by reading locale, city, phone and country from the
 * app's stores and login facade on each call. The terminal id, business id and map type are fixed
 * values.
 */
package com.lorretro.commonbiz.util

import com.didi.map.flow.component.push.model.ClientData
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore

import java.io.Serializable

class MapClientDataGetterImpl : ClientData, Serializable {

    override fun locale(): String? {
        return MultiLocaleStore.getInstance().localeCode
    }

    override fun locationCity(): Int {
        return ReverseLocationStore.getsInstance().cityId
    }

    override fun phone(): String? {
        return CoreLoginFacade.getPhone()
    }

    override fun terminalId(): String? {
        return KFConst.TERMINAL_ID
    }

    override fun tripCountry(): String? {
        return MisConfigStore.getInstance().countryIsoCode
    }

    /**
     * Matches the default bizId in MapBizIdGetterDefImpl.
     */
    override fun currentBid(): Int {
        return 430
    }

    override fun mapTypeInt(): Int {
        return 2
    }
}
