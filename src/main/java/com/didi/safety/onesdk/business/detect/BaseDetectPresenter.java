/*
 * Gives detect-page presenters empty bodies for every lifecycle, surface and camera event, so a
 * subclass overrides only the events it needs; onViewCreated from IDetectPresenter is left for the
 * subclass to supply.
 */
package com.didi.safety.onesdk.business.detect;

public abstract class BaseDetectPresenter implements IDetectPresenter, IDetectViewListener {

    /**
     * Public and starting as true; isEnabled only reads it back.
     */
    public boolean enabled = true;

    public BaseDetectPresenter() {
    }

    @Override
    public void onSurfaceReady() {
    }

    @Override
    public void onCameraReady() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
