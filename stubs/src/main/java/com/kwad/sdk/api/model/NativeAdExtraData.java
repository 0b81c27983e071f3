/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here): extra settings of a native ad request. */
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    private boolean enableRotate;
    private boolean enableShake;

    public NativeAdExtraData setEnableRotate(boolean enable) { this.enableRotate = enable; return this; }
    public NativeAdExtraData setEnableShake(boolean enable) { this.enableShake = enable; return this; }
    public boolean isEnableRotate() { return enableRotate; }
    public boolean isEnableShake() { return enableShake; }
}
