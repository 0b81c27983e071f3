/*
 * Gives the passport module one place to reach fifteen platform services, each obtained from its
 * getInstance call on first use and then held. Kotlin code reads them through properties, and Java
 * code through the matching functions or the INSTANCE field. App info and business info have no
 * property and are reachable only through their functions.
 */
package com.didi.sdk.foundation.passport

import com.didi.sdk.business.api.ActivityService
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.AppStateService
import com.didi.sdk.business.api.BusinessInfoService
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.DeviceInfoService
import com.didi.sdk.business.api.DialogService
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.FaceVerifyService
import com.didi.sdk.business.api.KVStorageService
import com.didi.sdk.business.api.LocationService
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.RequestEnvService
import com.didi.sdk.business.api.ToastService
import com.didi.sdk.business.api.WebService

/**
 * des: 当前模块所需SDK服务
 */
class PassportSpiDeps {

    companion object {

        /**
         * Each lazy uses Kotlin's default synchronized mode, so concurrent first reads call
         * getInstance once and every later read returns the same held instance; if getInstance
         * throws, the lazy stays uninitialized and the next read tries again.
         */
        private val contextLazy = lazy { ContextProviderService.getInstance() }
        private val appInfoLazy = lazy { AppInfoService.getInstance() }
        private val driverInfoLazy = lazy { DriverInfoService.getInstance() }
        private val deviceInfoLazy = lazy { DeviceInfoService.getInstance() }
        private val bizInfoLazy = lazy { BusinessInfoService.getInstance() }
        private val appStateLazy = lazy { AppStateService.getInstance() }

        private val requestEnvLazy = lazy { RequestEnvService.getInstance() }
        private val activityServiceLazy = lazy { ActivityService.getInstance() }
        private val toastServiceLazy = lazy { ToastService.getInstance() }
        private val dialogServiceLazy = lazy { DialogService.getInstance() }
        private val webServiceLazy = lazy { WebService.getInstance() }

        private val faceVerifyServiceLazy = lazy { FaceVerifyService.getInstance() }
        private val kvStorageLazy = lazy { KVStorageService.getInstance() }
        private val loggerLazy = lazy { LogService.getInstance() }
        private val locationLazy = lazy { LocationService.getInstance() }

        /**
         * These properties read straight through to the lazies without caching of their own, so a
         * property and its matching function below always share one instance per service.
         */
        val context: ContextProviderService
            get() = contextLazy.value

        val driverInfo: DriverInfoService
            get() = driverInfoLazy.value

        val deviceInfo: DeviceInfoService
            get() = deviceInfoLazy.value

        val appState: AppStateService
            get() = appStateLazy.value

        val requestEnv: RequestEnvService
            get() = requestEnvLazy.value

        val activityService: ActivityService
            get() = activityServiceLazy.value

        val toastService: ToastService
            get() = toastServiceLazy.value

        val dialogService: DialogService
            get() = dialogServiceLazy.value

        val webService: WebService
            get() = webServiceLazy.value

        val faceVerifyService: FaceVerifyService
            get() = faceVerifyServiceLazy.value

        val kvStorage: KVStorageService
            get() = kvStorageLazy.value

        val logger: LogService
            get() = loggerLazy.value

        val location: LocationService
            get() = locationLazy.value

        /** Java callers reach the services as PassportSpiDeps.INSTANCE.xxxLazy() / Companion.xxxLazy(). */
        fun contextLazy(): ContextProviderService = contextLazy.value
        /**
         * These functions mirror the properties for Java callers; logServiceLazy reads loggerLazy,
         * so its name differs from the field it uses.
         */
        fun appInfoLazy(): AppInfoService = appInfoLazy.value
        fun driverInfoLazy(): DriverInfoService = driverInfoLazy.value
        fun deviceInfoLazy(): DeviceInfoService = deviceInfoLazy.value
        fun bizInfoLazy(): BusinessInfoService = bizInfoLazy.value
        fun appStateLazy(): AppStateService = appStateLazy.value
        fun requestEnvLazy(): RequestEnvService = requestEnvLazy.value
        fun activityServiceLazy(): ActivityService = activityServiceLazy.value
        fun toastServiceLazy(): ToastService = toastServiceLazy.value
        fun dialogServiceLazy(): DialogService = dialogServiceLazy.value
        fun webServiceLazy(): WebService = webServiceLazy.value
        fun faceVerifyServiceLazy(): FaceVerifyService = faceVerifyServiceLazy.value
        fun kvStorageLazy(): KVStorageService = kvStorageLazy.value
        fun logServiceLazy(): LogService = loggerLazy.value
        fun locationLazy(): LocationService = locationLazy.value

        /**
         * Being a JvmField in the companion, INSTANCE becomes a static field on PassportSpiDeps
         * pointing at the companion itself, so INSTANCE and Companion name the same object.
         */
        @JvmField
        val INSTANCE: Companion = this
    }
}
