/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here): extra settings of a splash ad request. */
package com.kwad.sdk.api.model;

public class SplashAdExtraData {
    private boolean disableShakeStatus;
    private boolean disableRotateStatus;
    private boolean disableSlideStatus;

    public void setDisableShakeStatus(boolean disable) { this.disableShakeStatus = disable; }
    public void setDisableRotateStatus(boolean disable) { this.disableRotateStatus = disable; }
    public void setDisableSlideStatus(boolean disable) { this.disableSlideStatus = disable; }
    public boolean isDisableShakeStatus() { return disableShakeStatus; }
    public boolean isDisableRotateStatus() { return disableRotateStatus; }
    public boolean isDisableSlideStatus() { return disableSlideStatus; }
}
