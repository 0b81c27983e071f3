/*
 * Abstract splash ad base type that declares no members beyond BaseAd.
 */
package com.didichuxing.commercial.commom.ad

import com.didichuxing.commercial.commom.BaseAd

abstract class SplashAd : BaseAd()
