/*
 * Ad lifecycle callbacks; every method defaults to doing nothing.
 */
package com.didichuxing.commercial.commom

interface AdCallback {
  fun onADReady() {}
  fun onAdShown() {}
  fun onNoAd() {}
  fun onAdClosed() {}
  fun onAdFailed(code: Int, message: String) {}
  fun onAdClicked() {}
}
