/*
 * Registered under ALIAS_DEFAULT, so it is the fallback plugin; it overrides nothing, so each call
 * only logs.
 */
package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep
import com.didichuxing.foundation.spi.annotation.ServiceProvider

@ServiceProvider(alias = DLocationPlugin.ALIAS_DEFAULT, value = [DLocationPlugin::class])
@Keep
class DefaultDLocationPlugin : DLocationPlugin
