/*
 * Provides two Retrofit service proxies, each built only on first access and then reused: the
 * order API on the manager's default Retrofit, and the safety API on a Retrofit for its own host.
 */
package com.lorretro.sfcar.common.net

import com.lorretro.sfcar.common.net.interfaces.KFSFCApi
import com.lorretro.sfcar.common.net.interfaces.KFSFCSafetyApi
import com.lorretro.sfcar.foundation.network.KFSFCRetrofitManager

object KFSFCRetrofitClient {
    private val sfcApiLazy = lazy {
        KFSFCRetrofitManager.getRetrofit()
            .create(KFSFCApi::class.java)
    }

    private val safetyApiLazy =
        lazy {
            // The safety host is read from the kf.secguard.host system property only once, when
            // first used, so later changes to the property have no effect.
            KFSFCRetrofitManager.getRetrofit(
                System.getProperty("kf.secguard.host", "https://sec-guard.example/")
            ).create(KFSFCSafetyApi::class.java)
        }

    val sfcApi: KFSFCApi by sfcApiLazy

    val safetyApi: KFSFCSafetyApi by safetyApiLazy


}
