package com.zenvinia.sdk.sidebar.hummer

import android.app.Application
import com.didi.drn.core.BundleManagementModuleConfig

/**
 * Holds the application and adds no configuration beyond BundleManagementModuleConfig.
 */
class KfCasperBundleConfig(val application: Application) : BundleManagementModuleConfig()
