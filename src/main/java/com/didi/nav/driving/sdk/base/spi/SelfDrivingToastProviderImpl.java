/*
 * Fallback toast provider that SelfDrivingProvider installs when no SelfDrivingToastProvider
 * implementation is found. Every method is final and empty, so messages sent to it are dropped
 * without any output.
 */
package com.didi.nav.driving.sdk.base.spi;

class SelfDrivingToastProviderImpl implements SelfDrivingToastProvider {
    public SelfDrivingToastProviderImpl() {}

    @Override
    public final void showLongCompletedToast(String message) {

    }

    @Override
    public final void showLongInfoToast(String message) {

    }

    @Override
    public final void showLongWarningToast(String message) {

    }

    @Override
    public final void showLongErrorToast(String message) {

    }

    @Override
    public final void showShortCompletedToast(String message) {

    }

    @Override
    public final void showShortInfoToast(String message) {

    }

    @Override
    public final void showShortWarningToast(String message) {

    }

    @Override
    public final void showShortErrorToast(String message) {

    }
}
